package androidx.databinding;

/**
 * What the data-binding compiler would generate: DataBindingUtil loads this class by name and
 * asks it for the binding of each layout. It hands every request to the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Only the app's mapper is added, so layouts it does not list get no binding.
    addMapper(new com.app.msvpn.DataBinderMapperImpl());
  }
}
