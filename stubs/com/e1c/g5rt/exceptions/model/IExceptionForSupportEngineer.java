// Stand-in for the platform's marker of errors meant for support engineers.
package com.e1c.g5rt.exceptions.model;

public interface IExceptionForSupportEngineer {
}
