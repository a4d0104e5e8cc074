/*
 * Continuation for SdkDataFetcher.fetchTerminusSchedules: it keeps the owner, the resumed result,
 * a label and two String slots for the suspended call.
 */
package app.coroutine;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuation extends ContinuationImpl
{
	public final SdkDataFetcher owner;
	public Object result;
	public int label;
	public String key;
	public String value;

	/**
	 * Remember `SdkDataFetcher` instance.
	 */
	public FetchContinuation(SdkDataFetcher owner, ContinuationImpl continuation)
	{
		super(continuation);
		this.owner = owner;
	}

	/**
	 * Remember `result`, then invoke suspend function.
	 */
	@Override
	public final Object invokeSuspend(Object result)
	{
		this.result = result;
		// OR with Integer.MIN_VALUE sets only the sign bit and keeps the low bits, so label 2
		// becomes 0x80000002.
		this.label |= Integer.MIN_VALUE;
		return this.owner.fetchTerminusSchedules(null, null, null, this);
	}
}
