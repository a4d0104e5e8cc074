package app.travel;

import ug.c_2;

public final class ItemResumeP extends c_2 {

    public final JourneyFetchUseCase this$0;

    public Object result;
    public int label;

    public ItemResumeP(JourneyFetchUseCase journeyFetchUseCase, c_2 continuation) {
        super(continuation);
        this.this$0 = journeyFetchUseCase;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this call as a resumption
        label |= 0x80000000;
        // Holds no locals beyond result and label; fetchRoadmap is re-entered with this object,
        // e.g. label 1 as 0x80000001.
        return this$0.fetchRoadmap(null, this);
    }
}
