/*
 * wrapMenuItem and wrapSubMenu return the same wrapper object for the same underlying item on
 * repeated calls. Each cache is created on first need. Items of other types pass through
 * unwrapped. clearCaches and the remove methods drop entries, so a later wrap call builds a fresh
 * wrapper.
 */
package view.menu;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

/**
 * Base class that caches wrappers for menu items and sub-menus.
 */
public abstract class MenuWrapper {

  public final Context context;

  /**
   * Both caches stay null until the first matching wrap call, so every reader checks for null
   * first.
   */
  public x.g_2<o0.b_2, MenuItem> menuItemCache;
  public x.g_2<o0.c_2, SubMenu> subMenuCache;

  public MenuWrapper(Context context) {
    this.context = context;
  }

  public final MenuItem wrapMenuItem(MenuItem menuItem) {
    if (menuItem instanceof o0.b_2) {
      if (menuItemCache == null) {
        menuItemCache = new x.g_2<>();
      }
      o0.b_2 mib = (o0.b_2) menuItem;
      MenuItem showAsButtonMenuItem = menuItemCache.get(mib);
      // A cache miss builds a MenuItemWrapper bound to this context and stores it under the
      // original item.
      if (showAsButtonMenuItem == null) {
        showAsButtonMenuItem = new MenuItemWrapper(context, mib);
        menuItemCache.put(mib, showAsButtonMenuItem);
      }
      return showAsButtonMenuItem;
    }
    return menuItem;
  }

  public final SubMenu wrapSubMenu(SubMenu subMenu) {
    if (subMenu instanceof o0.c_2) {
      if (subMenuCache == null) {
        subMenuCache = new x.g_2<>();
      }
      o0.c_2 smb = (o0.c_2) subMenu;
      SubMenu showAsActionSubMenuItem = subMenuCache.get(smb);
      if (showAsActionSubMenuItem == null) {
        showAsActionSubMenuItem = new SubMenuWrapper(this.context, smb);
        subMenuCache.put(smb, showAsActionSubMenuItem);
      }
      return showAsActionSubMenuItem;
    }
    return subMenu;
  }

  public final void clearCaches() {
    if (menuItemCache != null) {
      menuItemCache.clear();
    }
    if (this.subMenuCache != null) {
      this.subMenuCache.clear();
    }
  }

  public final void removeItemsByGroup(int groupId) {
    if (menuItemCache == null) {
      return;
    }
    // size() is read again on each pass. Stepping i back after k(i) makes the next pass look at
    // the same index again.
    for (int i = 0; i < menuItemCache.size(); i++) {
      o0.b_2 item = menuItemCache.i(i);
      if (item.getGroupId() == groupId) {
        menuItemCache.k(i);
        i--;
      }
    }
  }

  public final void removeItemById(int id) {
    if (menuItemCache == null) {
      return;
    }
    final int size = menuItemCache.size();
    // Unlike group removal, this stops at the first item with a matching id, so the size read once
    // beforehand is enough.
    for (int i = 0; i < size; i++) {
      final o0.b_2 item = menuItemCache.i(i);
      if (item.getItemId() == id) {
        menuItemCache.k(i);
        break;
      }
    }
  }
}
