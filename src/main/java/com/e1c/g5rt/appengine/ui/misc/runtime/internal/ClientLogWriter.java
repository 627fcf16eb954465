/*
 * Writes a batch of client log messages into SLF4J, with one log call per message. Each message
 * goes to the logger named by its own logger name, at the level that matches its level. Every
 * record combines the message's time, text and stack with batch-wide details: the batch logger
 * name in the Name slot, client id, platform and user agent.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime.internal;

import com.e1c.g5rt.appengine.core.commons.di.DiScope;
import com.e1c.g5rt.appengine.ui.misc.runtime.ClientLogBatch;
import com.e1c.g5rt.appengine.ui.misc.runtime.ClientLogMessage;
import com.e1c.g5rt.appengine.ui.misc.runtime.ClientLogSink;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.threeten.bp.Instant;

@DiScope
public final class ClientLogWriter implements ClientLogSink {

    /**
     * Seven placeholders, filled in order: instant, batch logger name, client id, platform, user
     * agent, message text and stack.
     */
    private static final String LOG_MESSAGE_FORMAT = "{} "
        + "UserInfo: (Name: {}, ClientID: {}, Platform: {}, UserAgent: {}), "
        + "Message: {}, StackTrace: {}";

    /**
     * Stateless; the empty injectable constructor lets Dagger build it through the generated
     * factory.
     */
    @Inject
    ClientLogWriter() {

    }

    @Override
    public void accept(ClientLogBatch batch) {
        // The logger is looked up for the first message, then again only when a message's logger
        // name differs from the previous one, so runs of the same name reuse one logger.
        String name = "";
        // The null start forces a lookup for the first message even when its name equals the empty
        // initial name.
        Logger logger = null;
        // An empty batch logs nothing.
        for (ClientLogMessage message : batch.getMessages()) {
            if (logger == null || !name.equals(message.loggerName)) {
                name = message.loggerName;
                logger = LoggerFactory.getLogger(name);
            }
            // message.instant is in epoch milliseconds and is converted to an Instant, so the
            // record shows an ISO-8601 time instead of a raw number.
            Instant instant = Instant.ofEpochMilli(message.instant);
            switch (message.level) {
                case Trace:
                    logger.trace(LOG_MESSAGE_FORMAT, instant, batch.getLoggerName(), batch.getClientId(),
                        batch.getPlatformType(), batch.getUserAgent(), message.message, message.errorAsStack);
                    break;
                case Debug:
                    logger.debug(LOG_MESSAGE_FORMAT, instant, batch.getLoggerName(), batch.getClientId(),
                        batch.getPlatformType(), batch.getUserAgent(), message.message, message.errorAsStack);
                    break;
                case Warn:
                    logger.warn(LOG_MESSAGE_FORMAT, instant, batch.getLoggerName(), batch.getClientId(),
                        batch.getPlatformType(), batch.getUserAgent(), message.message, message.errorAsStack);
                    break;
                case Error:
                    logger.error(LOG_MESSAGE_FORMAT, instant, batch.getLoggerName(), batch.getClientId(),
                        batch.getPlatformType(), batch.getUserAgent(), message.message, message.errorAsStack);
                    break;
                // Any level without its own case above is logged at info.
                default:
                    logger.info(LOG_MESSAGE_FORMAT, instant, batch.getLoggerName(), batch.getClientId(),
                        batch.getPlatformType(), batch.getUserAgent(), message.message, message.errorAsStack);
                    break;
            }
        }
    }
}
