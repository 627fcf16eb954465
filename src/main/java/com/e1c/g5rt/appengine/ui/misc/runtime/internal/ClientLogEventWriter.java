/*
 * Converts each message of a client log batch into an event-log entry and writes it through the
 * injected EventLogWriter, one write per message in batch order. The message level chooses the
 * entry importance. Batch-wide details such as user agent, platform and client id are copied onto
 * every entry, next to the message's own time, logger name and text.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime.internal;

import com.e1c.g5rt.appengine.core.runtime.api.EventLogWriter;
import com.e1c.g5rt.appengine.ui.misc.runtime.ClientLogBatch;
import com.e1c.g5rt.appengine.ui.misc.runtime.ClientLogKeys;
import com.e1c.g5rt.appengine.ui.misc.runtime.ClientLogMessage;
import com.e1c.g5rt.appengine.ui.misc.runtime.ClientLogSink;
import com.e1c.g5rt.eventlog.clientapi.EventImportance;
import com.e1c.g5rt.eventlog.clientapi.EventInfo;
import com.e1c.g5rt.eventlog.clientapi.EventName;

import javax.inject.Inject;

import org.threeten.bp.Instant;

public class ClientLogEventWriter implements ClientLogSink
{
    private final EventLogWriter eventLog;

    @Inject
    /* package */ ClientLogEventWriter(EventLogWriter eventLog)
    {
        this.eventLog = eventLog;
    }

    @Override
    public void accept(ClientLogBatch batch)
    {
        for (ClientLogMessage message : batch.getMessages())
        {
            EventInfo item;
            // Warn and Error both map to MAJOR, so the extra _IsError flag is the only thing that
            // tells an Error entry from a Warn one. Debug and Trace share MINOR, Fatal gets
            // CRITICAL, and any other level falls to GENERAL.
            switch (message.level)
            {
                case Warn:
                    item = new EventInfo(EventName.single(ClientLogKeys.CLIENT_LOG), EventImportance.MAJOR);
                    break;
                case Error:
                    item = new EventInfo(EventName.single(ClientLogKeys.CLIENT_LOG), EventImportance.MAJOR);
                    item.setProperty("_IsError", Boolean.TRUE);
                    break;
                case Debug:
                case Trace:
                    item = new EventInfo(EventName.single(ClientLogKeys.CLIENT_LOG), EventImportance.MINOR);
                    break;
                case Fatal:
                    item = new EventInfo(EventName.single(ClientLogKeys.CLIENT_LOG), EventImportance.CRITICAL);
                    break;
                default:
                    item = new EventInfo(EventName.single(ClientLogKeys.CLIENT_LOG), EventImportance.GENERAL);
                    break;
            }

            // The batch getters already give "No Info" for blank details.
            item.setProperty(ClientLogKeys.USER_AGENT, batch.getUserAgent());
            item.setProperty(ClientLogKeys.CLIENT_PLATFORM, batch.getPlatformType());
            item.setProperty(ClientLogKeys.CLIENT_ID, batch.getClientId());
            // The message time is in epoch milliseconds; for example 1000 becomes one second after
            // 1970-01-01T00:00:00Z.
            item.setProperty(ClientLogKeys.CLIENT_EVENT_DATE, Instant.ofEpochMilli(message.instant));
            item.setProperty(ClientLogKeys.LOGGER_NAME, message.loggerName);
            item.setProperty("Description", message.message);
            // Entries for messages without a stack lack this property instead of holding null.
            if (message.errorAsStack != null)
            {
                item.setProperty("_InternalExceptionInfo", message.errorAsStack);
            }

            eventLog.write(item, null);
        }
    }
}
