/*
 * Continuation for SdkDataFetcher.fetchLineReports: it keeps the owner, the resumed result, a
 * label and two String slots for the suspended call.
 */
package app.coroutine;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveContinuation extends ContinuationImpl
{
	public final SdkDataFetcher owner;
	public Object result;
	public int label;
	public String key;
	public String value;

	/**
	 * Remember `SdkDataFetcher` instance.
	 */
	public SaveContinuation(SdkDataFetcher owner, ContinuationImpl continuation)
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
		// Setting only the sign bit keeps the low bits, so label 1 becomes 0x80000001.
		this.label |= Integer.MIN_VALUE;
		return this.owner.fetchLineReports(null, null, null, this);
	}
}
