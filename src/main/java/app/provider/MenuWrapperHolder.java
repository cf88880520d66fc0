/*
 * Holds one shared Wrapper, built eagerly as a MenuWrapperImpl at class load.
 */
package app.provider;

public final class MenuWrapperHolder {

  public static Wrapper instance = new MenuWrapperImpl();

  public static Wrapper getInstance() {
    return instance;
  }
}
