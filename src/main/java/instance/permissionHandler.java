/*
 * Declares an empty public class that holds no fields or methods.
 */
package instance;

public class permissionHandler {
}
