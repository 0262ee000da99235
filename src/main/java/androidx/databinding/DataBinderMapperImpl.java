package androidx.databinding;

/**
 * DataBindingUtil creates this class directly; the data-binding compiler would generate it for the app.
 * It hands on to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.gartador.focus.DataBinderMapperImpl());
    }
}
