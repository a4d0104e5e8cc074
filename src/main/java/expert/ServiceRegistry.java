package expert;

import com.google.android.gms.internal.measurement.z3_2;
import factory.IndexedFactory;
import lazy.LazyValue6;
import app.api.LineReportsService;

/**
 * Holds lazily wrapped providers chosen by accessor index. Only the fields below keep a handle to
 * their wrapper.
 */
public final class ServiceRegistry {
    public static final IndexedFactory cache;
    public static ServiceRegistry instance;
    public final ApiConfig state = new ApiConfig();
    public final LazyValue6 secondaryService7;
    public final LazyValue6 service0;
    public final LazyValue6 root;
    public final LazyValue6 service4;
    public final LazyValue6 service5;
    public final LazyValue6 service12;
    public final LazyValue6 service13;
    public final LazyValue6 service16;
    public final LazyValue6 service17;
    public final LazyValue6 service19;
    public final LazyValue6 service20;
    public final LazyValue6 service24;
    public final LazyValue6 service29;

    static {
        // Shared by every registry instance and created once when the class loads.
        cache = new IndexedFactory(16);
    }

    // Every provider is wrapped in a lazy value; only some of them are kept.
    public ServiceRegistry() {
        super();
        // Each accessor gets this registry and an index that selects its provider. Changing an
        // index changes which provider that wrapper yields.
        z3_2.v(new LazyProviderAccessor(this, 10));
        z3_2.v(new LazyProviderAccessor(this, 2));
        z3_2.v(new LazyProviderAccessor(this, 14));
        z3_2.v(new LazyProviderAccessor(this, 26));
        z3_2.v(new SecondaryProviderAccessor(this, 0));
        z3_2.v(new SecondaryProviderAccessor(this, 1));
        z3_2.v(new SecondaryProviderAccessor(this, 3));
        z3_2.v(new SecondaryProviderAccessor(this, 4));
        z3_2.v(new SecondaryProviderAccessor(this, 5));
        z3_2.v(new SecondaryProviderAccessor(this, 6));
        z3_2.v(new LazyProviderAccessor(this, 21));
        z3_2.v(new SecondaryProviderAccessor(this, 2));
        // The same index can appear on both accessor kinds, so the accessor class matters as well
        // as the number.
        this.secondaryService7 = z3_2.v(new SecondaryProviderAccessor(this, 7));
        z3_2.v(new SecondaryProviderAccessor(this, 8));
        z3_2.v(new SecondaryProviderAccessor(this, 9));
        z3_2.v(new SecondaryProviderAccessor(this, 10));
        z3_2.v(new SecondaryProviderAccessor(this, 11));
        z3_2.v(new SecondaryProviderAccessor(this, 12));
        this.service0 = z3_2.v(new LazyProviderAccessor(this, 0));
        z3_2.v(new LazyProviderAccessor(this, 1));
        this.root = z3_2.v(new LazyProviderAccessor(this, 3));
        this.service4 = z3_2.v(new LazyProviderAccessor(this, 4));
        this.service5 = z3_2.v(new LazyProviderAccessor(this, 5));
        z3_2.v(new LazyProviderAccessor(this, 6));
        z3_2.v(new LazyProviderAccessor(this, 7));
        z3_2.v(new LazyProviderAccessor(this, 8));
        z3_2.v(new LazyProviderAccessor(this, 9));
        z3_2.v(new LazyProviderAccessor(this, 11));
        this.service12 = z3_2.v(new LazyProviderAccessor(this, 12));
        this.service13 = z3_2.v(new LazyProviderAccessor(this, 13));
        z3_2.v(new LazyProviderAccessor(this, 15));
        this.service16 = z3_2.v(new LazyProviderAccessor(this, 16));
        this.service17 = z3_2.v(new LazyProviderAccessor(this, 17));
        z3_2.v(new LazyProviderAccessor(this, 18));
        this.service19 = z3_2.v(new LazyProviderAccessor(this, 19));
        this.service20 = z3_2.v(new LazyProviderAccessor(this, 20));
        z3_2.v(new LazyProviderAccessor(this, 22));
        z3_2.v(new LazyProviderAccessor(this, 23));
        this.service24 = z3_2.v(new LazyProviderAccessor(this, 24));
        z3_2.v(new LazyProviderAccessor(this, 25));
        z3_2.v(new LazyProviderAccessor(this, 27));
        z3_2.v(new LazyProviderAccessor(this, 28));
        this.service29 = z3_2.v(new LazyProviderAccessor(this, 29));
    }

    /**
     * The value is cast to LineReportsService, so any other type behind root throws
     * ClassCastException here.
     */
    public final LineReportsService getRoot() {
        return (LineReportsService)this.root.getValue();
    }

    /**
     * option.value is read before state is touched, so a null option throws before either field
     * changes. The key and value are replaced together.
     */
    public final void setConfig(String key, ConfigOption option) {
        String value = option.value;
        ApiConfig config = this.state;
        config.value = value;
        config.key = key;
    }
}
