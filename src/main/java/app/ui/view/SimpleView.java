/*
 * Contract that adds no methods of its own to the type it extends.
 */
package app.ui.view;

public interface SimpleView extends base.BaseView {
}
