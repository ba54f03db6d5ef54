// Stand-in for the LuckPerms plugin (not served here): on enable it registers a LuckPerms with the
// real API's LuckPermsProvider, whose getPlayerAdapter(Player.class).getMetaData(player).getPrefix()
// is read from plugins/LuckPerms/prefixes.yml (player: "prefix"; unlisted: null). Other members
// throw.
package standin;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.cacheddata.CachedMetaData;
import net.luckperms.api.platform.PlayerAdapter;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class LuckPermsStandIn extends JavaPlugin {

    @Override
    public void onEnable() {
        try {
            // The API keeps register to the LuckPerms plugin itself.
            Method register = LuckPermsProvider.class.getDeclaredMethod("register", LuckPerms.class);
            register.setAccessible(true);
            register.invoke(null, answer(LuckPerms.class, null));
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private Object answer(Class<?> type, Player player) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getPlayerAdapter":
                    return answer(PlayerAdapter.class, null);
                case "getMetaData":
                    return answer(CachedMetaData.class, (Player) args[0]);
                case "getPrefix":
                    // Rereads prefixes.yml on every call, where real LuckPerms serves prefixes
                    // from its cached meta data.
                    return YamlConfiguration.loadConfiguration(new File(getDataFolder(), "prefixes.yml")).getString(player.getName());
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "toString":
                    return "LuckPerms stand-in " + type.getSimpleName();
                default:
                    throw new UnsupportedOperationException(method.getName() + " is not in the LuckPerms stand-in");
            }
        });
    }
}
