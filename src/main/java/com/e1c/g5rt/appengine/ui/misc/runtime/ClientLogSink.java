package com.e1c.g5rt.appengine.ui.misc.runtime;

/**
 * Делегат, который отправляет сообщения лога клиента
 * к месту сохранения записей
 *
 */
public interface ClientLogSink {

	/**
	 * Помещает группу сообщений в хранилище
	 *
	 * @param logBatch группа сообщений
	 */
	void accept(ClientLogBatch logBatch);
}
