package unnamed;

/**
 * Base of the request-type key classes.
 */
public class ConstantBase {
}
