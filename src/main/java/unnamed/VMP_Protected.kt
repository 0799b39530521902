package unnamed

/** A code-protection marker: an annotation, nothing more. */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class VMP_Protected
