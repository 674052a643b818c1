/*
 * Marks functions and property accessors; source retention keeps it out of compiled output.
 */
package annotations

@MustBeDocumented
@Target(AnnotationTarget.FUNCTION,
        AnnotationTarget.PROPERTY_GETTER,
        AnnotationTarget.PROPERTY_SETTER)
@Retention(AnnotationRetention.SOURCE)
public annotation class FunctionTargetAnnotation
