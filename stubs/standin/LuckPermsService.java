// Stand-in for the LuckPerms plug-in behind its served API (net.luckperms:api): users with a primary
// group, groups with a prefix, the console commands `lp user <player> parent set <group>` and
// `lp group <group> meta setprefix <priority> <prefix>`, and UserDataRecalculateEvent on its event
// bus when a user's group changes. The API's interfaces are answered by proxies, for the methods
// that SkillCore calls.
package standin;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.cacheddata.CachedDataManager;
import net.luckperms.api.cacheddata.CachedMetaData;
import net.luckperms.api.event.EventBus;
import net.luckperms.api.event.user.UserDataRecalculateEvent;
import net.luckperms.api.model.group.GroupManager;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class LuckPermsService extends JavaPlugin implements CommandExecutor {

    private final Map<UUID, String> groups = new ConcurrentHashMap<>();
    private final Map<UUID, String> names = new ConcurrentHashMap<>();
    private final Map<String, String> prefixes = new ConcurrentHashMap<>();
    private final List<Consumer<Object>> subscribers = new CopyOnWriteArrayList<>();

    /** A proxy of the API type that answers by method name; a method it has no answer for throws. */
    @SuppressWarnings("unchecked")
    private static <T> T answer(Class<T> type, BiFunction<String, Object[], Object> answers) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class)
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            Object result = answers.apply(method.getName(), args);
            if (result == null && method.getReturnType() != void.class && !isAnswered(method))
                throw new UnsupportedOperationException(type.getSimpleName() + "." + method.getName());
            return result;
        });
    }

    private static boolean isAnswered(Method method) {
        return Arrays.asList("getPrefix", "getUser", "subscribe").contains(method.getName());
    }

    @SuppressWarnings("unchecked")
    private final LuckPerms api = answer(LuckPerms.class, (method, args) -> {
        switch (method) {
            case "getUserManager":
                return answer(UserManager.class, this::users);
            case "getGroupManager":
                return answer(GroupManager.class, (m, a) -> null);
            case "getEventBus":
                return answer(EventBus.class, (m, a) -> {
                    if (m.equals("subscribe"))
                        subscribers.add((Consumer<Object>) a[a.length - 1]);
                    return null;
                });
            default:
                return null;
        }
    });

    private Object users(String method, Object[] args) {
        switch (method) {
            case "getUser":
                UUID id = (UUID) args[0];
                return names.containsKey(id) || Bukkit.getPlayer(id) != null ? user(id) : null;
            case "loadUser":
                return CompletableFuture.completedFuture(user((UUID) args[0]));
            default:
                return null;
        }
    }

    private User user(UUID id) {
        if (Bukkit.getPlayer(id) != null)
            names.putIfAbsent(id, Bukkit.getPlayer(id).getName());
        names.putIfAbsent(id, id.toString());
        String group = groups.getOrDefault(id, "default");
        // getPrefix gives only the primary group's own prefix, whereas LuckPerms also resolves
        // prefixes the user inherits from other groups.
        CachedMetaData meta = answer(CachedMetaData.class, (m, a) -> m.equals("getPrefix") ? prefixes.get(group) : m.equals("getPrimaryGroup") ? group : null);
        CachedDataManager data = answer(CachedDataManager.class, (m, a) -> m.equals("getMetaData") ? meta : null);
        return answer(User.class, (m, a) -> {
            switch (m) {
                case "getUniqueId":
                    return id;
                case "getUsername":
                    return names.get(id);
                case "getPrimaryGroup":
                    return group;
                case "getCachedData":
                    return data;
                default:
                    return null;
            }
        });
    }

    @Override
    public void onEnable() {
        try {
            Method register = LuckPermsProvider.class.getDeclaredMethod("register", LuckPerms.class);
            register.setAccessible(true);
            register.invoke(null, api);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        getServer().addCommand("lp", this, Collections.<String>emptyList()).setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Any group name is accepted here, whereas LuckPerms refuses to set a parent group that
        // does not exist.
        if (args.length == 5 && args[0].equals("user") && args[2].equals("parent") && args[3].equals("set")) {
            UUID id = Bukkit.getOfflinePlayer(args[1]).getUniqueId();
            names.put(id, args[1]);
            groups.put(id, args[4].toLowerCase());
            sender.sendMessage("[LP] " + args[1] + " now has the primary group " + args[4].toLowerCase());
            User user = user(id);
            UserDataRecalculateEvent event = answer(UserDataRecalculateEvent.class, (m, a) -> m.equals("getUser") ? user : null);
            for (Consumer<Object> subscriber : subscribers)
                subscriber.accept(event);
        } else if (args.length >= 6 && args[0].equals("group") && args[2].equals("meta") && args[3].equals("setprefix")) {
            // The priority in args[4] is ignored and each group keeps a single prefix, whereas
            // LuckPerms stores prefixes by priority and shows the highest.
            prefixes.put(args[1].toLowerCase(), String.join(" ", Arrays.copyOfRange(args, 5, args.length)).replaceAll("^\"|\"$", ""));
            sender.sendMessage("[LP] " + args[1].toLowerCase() + " now has the prefix " + prefixes.get(args[1].toLowerCase()));
        } else
            sender.sendMessage("[LP] Usa: lp user <jugador> parent set <grupo> | lp group <grupo> meta setprefix <prioridad> <prefijo>");
        return true;
    }
}
