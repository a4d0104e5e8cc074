package app.coroutine;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CallbackContinuation extends ContinuationImpl
{
	public final PlacesFetcher owner;
	public Object result;
	public int label;

	/**
	 * Keeps the fetcher whose suspend function this continuation resumes.
	 */
	public CallbackContinuation(PlacesFetcher owner, ContinuationImpl continuation)
	{
		super(continuation);
		this.owner = owner;
	}

	/**
	 * Stores the result, flags the label and re-enters the suspend function.
	 */
	@Override
	public final Object invokeSuspend(Object result)
	{
		this.result = result;
		// Sets the sign bit on top of the label; the lower label bits are kept.
		this.label |= Integer.MIN_VALUE;
		// Re-enters fetchPlaces with null arguments and this continuation, which holds the stored
		// result.
		return this.owner.fetchPlaces(null, null, this);
	}
}
