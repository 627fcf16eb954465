// Stand-in for the platform's marker of errors whose text is shown to end users.
package com.e1c.g5rt.exceptions.model;

public interface IExceptionForEndUser {
}
