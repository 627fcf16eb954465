/*
 * Forwards a client log batch into a LogSink. Each message becomes a record built by the injected
 * RecordFactory and is written together with an SLF4J logger named after the message's logger.
 * Records carry GENERAL importance whatever the level, and the level becomes an SLF4J level
 * instead. Blank batch details are replaced with the no-info value.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime.internal;

import com.e1c.g5rt.appengine.core.runtime.api.LogSink;
import com.e1c.g5rt.appengine.ui.misc.runtime.ClientLogBatch;
import com.e1c.g5rt.appengine.ui.misc.runtime.ClientLogKeys;
import com.e1c.g5rt.appengine.ui.misc.runtime.ClientLogLevel;
import com.e1c.g5rt.appengine.ui.misc.runtime.ClientLogMessage;
import com.e1c.g5rt.appengine.ui.misc.runtime.ClientLogSink;
import com.e1c.g5rt.eventlog.clientapi.EventImportance;
import com.e1c.g5rt.eventlog.clientapi.EventName;
import com.e1c.g5rt.utils.common.G5Strings;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.event.Level;
import org.threeten.bp.Instant;

public final class ClientLogForwarder implements ClientLogSink
{
    private final LogSink logSink;

    private final LogSink.RecordFactory recordFactory;

    @Inject
    public ClientLogForwarder(LogSink logSink, LogSink.RecordFactory recordFactory)
    {
        this.logSink = logSink;
        this.recordFactory = recordFactory;
    }

    @Override
    public void accept(ClientLogBatch batch)
    {
        Logger logger = null;
        for (ClientLogMessage message : batch.getMessages())
        {
            // The logger is looked up only when the name differs from the previous message's, so
            // runs of messages from one logger reuse it; names a, a, b cause two lookups. A null
            // or blank name gives a null logger, which is passed to write as it is and forces a
            // fresh lookup for the next message.
            if (logger == null || !logger.getName().equals(message.loggerName))
            {
                logger = G5Strings.isNullOrBlank(message.loggerName) ? null
                    : LoggerFactory.getLogger(message.loggerName);
            }

            LogSink.Record item = buildRecord(recordFactory, batch, message);
            logSink.write(item, logger);
        }
    }

    /**
     * Public and static, so records can be built the same way without a forwarder instance. A
     * blank error gives a null event name; otherwise the error text is parsed as one.
     */
    public static LogSink.Record buildRecord(LogSink.RecordFactory recordFactory, ClientLogBatch batch,
        ClientLogMessage message)
    {
        LogSink.Record item = recordFactory.newRecord(
            G5Strings.isNullOrBlank(message.error) ? null : EventName.valueOf(message.error),
            EventImportance.GENERAL,
            message.message,
            message.errorId,
            message.errorNature,
            toSlf4jLevel(message.level),
            message.errorAsBslStack,
            message.errorAsStack,
            Instant.ofEpochMilli(message.instant));

        item.setProperty(ClientLogKeys.CLIENT_ID, orNoInfo(batch.getClientId()));
        item.setProperty(ClientLogKeys.CLIENT_PLATFORM, orNoInfo(batch.getPlatformType()));
        item.setProperty(ClientLogKeys.USER_AGENT, orNoInfo(batch.getUserAgent()));
        return item;
    }

    private static Level toSlf4jLevel(ClientLogLevel level)
    {
        Level levelToUse;
        // SLF4J has no level above ERROR, so Fatal shares it, and any level not listed becomes
        // INFO.
        switch (level)
        {
            case Trace:
                levelToUse = Level.TRACE;
                break;
            case Debug:
                levelToUse = Level.DEBUG;
                break;
            case Warn:
                levelToUse = Level.WARN;
                break;
            case Error:
            case Fatal:
                levelToUse = Level.ERROR;
                break;
            default:
                levelToUse = Level.INFO;
        }
        return levelToUse;
    }

    private static String orNoInfo(String value)
    {
        if (G5Strings.isNullOrBlank(value))
        {
            return ClientLogKeys.NO_INFO_VALUE;
        }
        else
        {
            return value;
        }
    }
}
