package android.databinding;

/**
 * The mapper DataBindingUtil creates, as the data binding compiler generates it: it hands each
 * layout to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.obsaro.logics.pdfdownloader.DataBinderMapperImpl());
    }
}
