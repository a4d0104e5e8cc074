/*
 * Produces one of many unrelated values from a fixed index each time invoke() runs. Most cases
 * return a new ArrayListSerializer around a given element serializer. Two cases use reflection to
 * look up SQLiteDatabase methods and return null on any failure. Three cases end the process. The
 * rest return the shared ng.d0_2.a value, and one of these first reports a filters-list scroll to
 * the main activity. Each serializer case builds a new serializer on every call.
 */
package app.journey.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

import com.garlato.landador.sdk.engine.design.component.ClearableEditText;
import com.valratix.mobi.presentation.ui.main.QualanixMainActivity;
import com.valratix.mobi.presentation.ui.roadmap.QualanixRoadmapActivity;
import com.valratix.mobi.presentation.ui.traffic.QualanixTrafficActivity;

import java.lang.reflect.Method;

import expert.EntrySerializer;
import expert.NoteSerializer;
import expert.TicketSerializer;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.StringSerializer;
import landador.io.AnalyticsAction;
import landador.io.ElementType;
import traffic.config.ElementKey;
import traffic.config.ScreenKey;
import traffic.config.TrafficSdk;

public final class ComponentProvider implements dh.a_2 {
    /**
     * Chooses the branch in invoke(). Values 0 to 19 have their own case, and 20 and every other
     * value fall to the default.
     */
    public final int index;

    public ComponentProvider(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Declared before the switch because both the try and the catch of case 11 assign it.
        Method methodGetThreadSessionMethod;
        // Returned by cases 13, 16 and 17.
        ng.d0_2 unit = ng.d0_2.a;
        switch (this.index) {
            case 0:
                return new ArrayListSerializer(TransportCategorySerializer.INSTANCE);
            case 1:
                return new ArrayListSerializer(JourneyConfigProviderSerializer.INSTANCE);
            case 2:
                // Cases 2 to 4 and 6 to 9 each return a new list-of-strings serializer of the same
                // shape.
                return new ArrayListSerializer(StringSerializer.INSTANCE);
            case 3:
                return new ArrayListSerializer(StringSerializer.INSTANCE);
            case 4:
                return new ArrayListSerializer(StringSerializer.INSTANCE);
            case 5:
                return new ArrayListSerializer(JourneyConfigModeJsonEntitySerializer.INSTANCE);
            case 6:
                return new ArrayListSerializer(StringSerializer.INSTANCE);
            case 7:
                return new ArrayListSerializer(StringSerializer.INSTANCE);
            case 8:
                return new ArrayListSerializer(StringSerializer.INSTANCE);
            case 9:
                return new ArrayListSerializer(StringSerializer.INSTANCE);
            case 10:
                int i = QualanixMainActivity.DEFAULT_INDEX;
                // Ends the process with status -1, so this case never returns a value.
                System.exit(-1);
                // Java cannot tell that System.exit does not return, so this throw stops control
                // from falling through into case 11.
                throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
            case 11:
                try {
                    // getThreadSession is a declared, non-public member, so it is looked up with
                    // getDeclaredMethod and then made accessible.
                    methodGetThreadSessionMethod = SQLiteDatabase.class.getDeclaredMethod("getThreadSession");
                    methodGetThreadSessionMethod.setAccessible(true);
                } catch (Throwable unused) {
                    // Any failure, whether the method is missing or access is refused, gives null,
                    // so callers must handle a null Method.
                    methodGetThreadSessionMethod = null;
                }
                return methodGetThreadSessionMethod;
            case 12:
                try {
                    // Takes the Method held in t2.c_2.t and looks up a beginTransaction(int,
                    // SQLiteTransactionListener, int, CancellationSignal) overload on that
                    // method's return type.
                    Method method = (Method) ((ng.h_2) t2.c_2.t).getValue();
                    if (method != null) {
                        Class<?> returnType = method.getReturnType();
                        return returnType != null ? returnType.getDeclaredMethod("beginTransaction", Integer.TYPE, SQLiteTransactionListener.class, Integer.TYPE, CancellationSignal.class) : null;
                    }
                } catch (Throwable unused2) {
                }
                // Reached when the held method is null or any lookup throws. Like case 11, this
                // case reports failure by returning null and never throws.
                return null;
            case 13:
                int i2 = ClearableEditText.G;
                return unit;
            case 14:
                int i3 = QualanixRoadmapActivity.DEFAULT_STATE;
                // Ends the process with status -1; the following throw only keeps control from
                // falling into the next case.
                System.exit(-1);
                throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
            case 15:
                int i4 = QualanixTrafficActivity.DEFAULT_STATE;
                // Ends the process with status -1; the following throw only keeps control from
                // falling into the next case.
                System.exit(-1);
                throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
            case 16:
                // The scroll event is sent only when the SDK instance has a main activity.
                // Otherwise this case just returns the shared value.
                QualanixMainActivity mainActivity = TrafficSdk.initLock.getInstance().mainActivity;
                if (mainActivity != null) {
                    mainActivity.onResult(ScreenKey.FILTERS, AnalyticsAction.SCROLL, ElementKey.FILTERS_LIST, ElementType.LIST);
                }
                return unit;
            case 17:
                return unit;
            case 18:
                return new ArrayListSerializer(EntrySerializer.instance);
            case 19:
                return new ArrayListSerializer(NoteSerializer.instance);
            default:
                // Covers index 20 and any other value that no case lists.
                return new ArrayListSerializer(TicketSerializer.INSTANCE);
        }
    }
}
