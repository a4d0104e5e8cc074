/*
 * Continuation for SdkDataFetcher.fetchPois: it keeps the owner, the resumed result, a label, and
 * String and PoiType slots for the suspended call.
 */
package app.coroutine;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import ui.transport.PoiType;

public final class DeleteContinuation extends ContinuationImpl
{
	public final SdkDataFetcher owner;
	public Object result;
	public int label;
	public String key;
	public PoiType value;

	/**
	 * Remember owner.
	 */
	public DeleteContinuation(SdkDataFetcher owner, ContinuationImpl continuation)
	{
		super(continuation);
		this.owner = owner;
	}

	/**
	 * Remember `result` and invoke suspend function.
	 */
	@Override
	public final Object invokeSuspend(Object result)
	{
		this.result = result;
		// OR with Integer.MIN_VALUE sets only the sign bit and keeps the low bits, so label 1
		// becomes 0x80000001.
		this.label |= Integer.MIN_VALUE;
		return this.owner.fetchPois(null, null, null, this);
	}
}
