/*
 * Single-method interface that CallLogAdapter implements to drop its cached per-row state.
 */
package com.calrevex.one.callslog;

/**
 * A calls log list that can refresh what it shows of its entries.
 */
public interface CallLogBaseAdapter
{
	void reload();
}
