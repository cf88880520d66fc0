package router;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.PackageUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * The program's router set-up: ARouter, with the route tables registered here. ARouter finds its
 * tables by scanning the app's dex (or through a build plugin), which doesn't exist here: init
 * hands ARouter the list of table classes through the cache that ARouter reads when the app
 * version is unchanged, then adds every route group, as the committed roots lack the groups app,
 * event and user. Tables are named, not linked, so a table whose screens are not in the build is
 * left out.
 */
public class Router {

    private static final String TABLE = "com.alibaba.android.arouter.routes.ARouter$$";

    private static final String[] TABLES = {"Root$$arouterapi", "Providers$$arouterapi",
            "Root$$app", "Root$$mod_business_meeting", "Root$$mod_meeting",
            "Providers$$mod_business_meeting", "Providers$$mod_meeting", "Providers$$mod_public_event",
            "Providers$$mod_share", "Providers$$mod_user"};

    private static final String[] GROUPS = {"agency", "app", "business", "event", "meeting", "msg",
            "my", "open", "org", "service", "trans", "user"};

    public static void init(Application application) {
        Set<String> tables = new HashSet<>();
        for (String table : TABLES) {
            if (load(TABLE + table) != null) {
                tables.add(TABLE + table);
            }
        }
        application.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                .putStringSet("ROUTER_MAP", tables).commit();
        // isNewVersion notes this version, updateVersion stores it: ARouter then reads the cache.
        PackageUtils.isNewVersion(application);
        PackageUtils.updateVersion(application);
        ARouter.init(application);
        for (String group : GROUPS) {
            Object table = load(TABLE + "Group$$" + group);
            if (table != null) {
                ARouter.getInstance().addRouteGroup((IRouteGroup) table);
            }
        }
    }

    private static Object load(String name) {
        try {
            return Class.forName(name).getConstructor().newInstance();
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }
}
