// Stand-in for the Minecraft client + integrated server session (no real host code): one single-player game driven by console lines.
package dayx.host;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

import javax.imageio.ImageIO;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiFunction;

/**
 * Drives one single-player game from console lines: the client and mods load once per JVM in
 * static fields, and a later start with another TACZ choice throws. Each session builds a server
 * with an overworld and a nether, loads spawn chunks, posts ServerStartingEvent and logs the
 * player in at op level 4. Slash lines go to the command dispatcher; other lines name a built-in
 * action. After each line, client tasks run, the client player copies the server player, and
 * received chat prints with repeats folded. Inventories are saved as compressed NBT under
 * playerdata on leave, relog and close.
 */
public final class Session implements AutoCloseable {
    public static final String PLAYER_NAME = "Dev";
    public static final String MOD_CLASS = "net.dornelix.dayx.DayXMod";
    public static final String TACZ_MOD_CLASS = "com.tacz.guns.GunMod";
    public static final long SEED = 20231L;

    // The game (client + mods) is started once per JVM; worlds can be opened and closed repeatedly.
    private static Minecraft minecraft;
    private static Boolean taczLoaded;
    private static List<ModContainer> mods;

    private final Path worldDir;
    private final MinecraftServer server;
    private final ServerLevel overworld;
    private final ServerPlayer player;
    private final LocalPlayer localPlayer;
    private final Connection connection;
    private final Map<String, ServerPlayer> others = new LinkedHashMap<>();
    private boolean closed;
    private String startOutput = "";

    private Session(Path worldDir) {
        this.worldDir = worldDir;
        this.server = new MinecraftServer(worldDir.getFileName() == null ? "world" : worldDir.getFileName().toString());
        this.overworld = new ServerLevel(server, Level.f_46428_, worldDir.toFile(), SEED);
        server.addLevel(Level.f_46428_, overworld);
        ResourceKey<Level> nether = new ResourceKey<>(new ResourceLocation("minecraft", "dimension"), new ResourceLocation("minecraft", "the_nether"));
        server.addLevel(nether, new ServerLevel(server, nether, worldDir.toFile(), SEED));
        ServerLifecycleHooks.setCurrentServer(server);
        // Spawn chunks are prepared before anyone joins, as the server does at start.
        int view = server.m_6846_().m_11312_();
        for (int cx = -view; cx <= view; cx++) {
            for (int cz = -view; cz <= view; cz++) {
                overworld.m_7726_().load(cx, cz);
            }
        }
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));

        UUID uuid = offlineUuid(PLAYER_NAME);
        this.player = new ServerPlayer(overworld, uuid, PLAYER_NAME);
        this.localPlayer = new LocalPlayer(overworld, uuid, PLAYER_NAME);
        this.connection = new Connection(minecraft::leaveWorld);
        // The client has its level before the login event sends it anything, as the login packet comes first.
        minecraft.joinWorld(overworld, localPlayer, connection);
        logIn(player, connection, 4);
        minecraft.runTasks();
        syncClientPlayer();
        printReceived();
    }

    /** Starts the game if needed (client, mods), then the integrated server on worldDir with the player logged in. */
    public static synchronized Session start(Path worldDir, boolean tacz) throws Exception {
        loadGame(tacz);
        Files.createDirectories(worldDir);
        Session[] session = new Session[1];
        String printed = captured(() -> session[0] = new Session(worldDir.toAbsolutePath().normalize()));
        session[0].startOutput = printed;
        return session[0];
    }

    private static void loadGame(boolean tacz) throws Exception {
        if (taczLoaded != null) {
            if (taczLoaded != tacz) {
                throw new IllegalStateException("the game was started " + (taczLoaded ? "with" : "without") + " TACZ");
            }
            return;
        }
        taczLoaded = tacz;
        if (tacz) {
            ModList.setLoadedMods("minecraft", "forge", "tacz");
        } else {
            ModList.setLoadedMods("minecraft", "forge");
        }
        minecraft = new Minecraft(PLAYER_NAME);
        Class<?> modClass = Class.forName(MOD_CLASS, true, Session.class.getClassLoader());
        mods = tacz ? ModLoader.load(Dist.CLIENT, modClass, Class.forName(TACZ_MOD_CLASS, true, Session.class.getClassLoader()))
                : ModLoader.load(Dist.CLIENT, modClass);
        for (ModContainer mod : mods) {
            mod.getEventBus().post(new RegisterGuiOverlaysEvent(mod.getModId(), minecraft.overlays));
        }
    }

    static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private void logIn(ServerPlayer p, Connection conn, int opLevel) {
        BlockPos spawn = spawnPos();
        p.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 0.0f, 0.0f);
        server.m_6846_().placeNewPlayer(conn, p);
        server.m_6846_().op(p, opLevel);
        p.m_284548_().m_7967_(p);
        loadPlayer(p);
        post(new PlayerEvent.PlayerLoggedInEvent(p));
    }

    private File playerFile(ServerPlayer p) {
        return worldDir.resolve("playerdata").resolve(p.m_20148_() + ".dat").toFile();
    }

    /** The inventory the player had when last saved (<world>/playerdata/<uuid>.dat), slot by slot. */
    private void loadPlayer(ServerPlayer p) {
        File file = playerFile(p);
        if (!file.isFile()) return;
        try {
            CompoundTag tag = NbtIo.readCompressed(file);
            for (String slot : tag.m_128431_()) {
                p.getInventory().m_6836_(Integer.parseInt(slot), ItemStack.m_41712_(tag.m_128469_(slot)));
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    private void savePlayer(ServerPlayer p) {
        CompoundTag tag = new CompoundTag();
        Inventory inv = p.getInventory();
        for (int i = 0; i < inv.m_6643_(); i++) {
            if (!inv.m_8020_(i).m_41619_()) tag.m_128365_(String.valueOf(i), inv.m_8020_(i).m_41739_(new CompoundTag()));
        }
        File file = playerFile(p);
        file.getParentFile().mkdirs();
        try {
            NbtIo.writeCompressed(tag, file);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + file, e);
        }
    }

    private static void post(Event event) {
        MinecraftForge.EVENT_BUS.post(event);
    }

    public MinecraftServer server() {
        return server;
    }

    public ServerLevel level() {
        return overworld;
    }

    public ServerPlayer player() {
        return player;
    }

    public LocalPlayer localPlayer() {
        return localPlayer;
    }

    public Minecraft minecraft() {
        return minecraft;
    }

    public Path worldDir() {
        return worldDir;
    }

    public boolean isClosed() {
        return closed;
    }

    /** Runs one console line and returns what it printed (also printed to the real System.out). */
    public String run(String line) {
        return captured(() -> execute(line.strip()));
    }

    /** What the start printed: the player's first chat lines and the server's messages. */
    public String startOutput() {
        return startOutput;
    }

    /** Runs the action with System.out teed into a buffer; returns what was printed. */
    private static String captured(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream tee = new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                buffer.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                out.write(b, off, len);
                buffer.write(b, off, len);
            }
        }, true, StandardCharsets.UTF_8);
        System.setOut(tee);
        try {
            action.run();
        } finally {
            tee.flush();
            System.setOut(out);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    private void execute(String line) {
        if (line.isEmpty() || line.startsWith("#")) return;
        if (closed) throw new IllegalStateException("the session was closed");
        if (line.startsWith("/")) {
            command(line);
        } else {
            String[] a = line.split("\\s+");
            switch (a[0]) {
                case "tick" -> {
                    int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                    for (int i = 0; i < n; i++) {
                        tick();
                    }
                }
                case "wait" -> waitRealTime(Long.parseLong(arg(a, "wait <ms>")));
                case "time" -> {
                    if (a.length != 3 || !a[1].equals("set")) throw usage("time set <n>");
                    for (ServerLevel level : server.m_129785_()) {
                        level.m_8615_(Long.parseLong(a[2]));
                    }
                    System.out.println("Set the time to " + a[2]);
                }
                case "setblock" -> setblock(a);
                case "summon" -> summon(a);
                case "naturalspawn" -> naturalSpawn(arg(a, "naturalspawn <entity>"));
                case "look" -> {
                    if (a.length > 2) throw usage("look [radius]");
                    look(a.length == 2 ? Double.parseDouble(a[1]) : 16.0);
                }
                case "attack" -> attack(a);
                case "die" -> die();
                case "tp" -> {
                    if (a.length != 4) throw usage("tp <x> <y> <z>");
                    player.m_6021_(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
                    System.out.println("Teleported " + PLAYER_NAME + " to " + a[1] + ", " + a[2] + ", " + a[3]);
                }
                case "join" -> {
                    if (a.length != 2 && a.length != 3) throw usage("join <name> [dimension]");
                    join(a[1], a.length == 3 ? id(a[2]) : Level.f_46428_.m_135782_());
                }
                case "leave" -> leave(arg(a, "leave <name>"));
                case "relog" -> relog();
                case "op" -> {
                    server.m_6846_().op(player, Integer.parseInt(arg(a, "op <level 0-4>")));
                    System.out.println(PLAYER_NAME + " has op level " + a[1]);
                }
                case "use" -> use();
                case "hold" -> hold(Integer.parseInt(arg(a, "hold <slot 0-8>")));
                case "inv" -> inventory();
                case "give" -> give(a);
                case "tame" -> tame(arg(a, "tame <entity>"));
                case "screen" -> screen(line.substring(a[0].length()).strip());
                case "click" -> {
                    if (a.length != 3 && (a.length != 4 || !a[3].equals("shift"))) throw usage("click <x> <y> [shift]");
                    minecraft.shiftDown = a.length == 4;
                    try {
                        minecraft.click(Double.parseDouble(a[1]), Double.parseDouble(a[2]));
                    } finally {
                        minecraft.shiftDown = false;
                    }
                }
                case "scroll" -> {
                    if (a.length != 4) throw usage("scroll <x> <y> <delta>");
                    minecraft.scroll(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
                }
                case "drag" -> {
                    if (a.length != 5) throw usage("drag <x1> <y1> <x2> <y2>");
                    minecraft.drag(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
                }
                case "type" -> minecraft.typeText(line.substring(line.indexOf("type") + 4).replaceFirst("^ ", ""));
                case "key" -> {
                    int code = Minecraft.keyCode(arg(a, "key <name>"));
                    if (code < 0) throw usage("key <escape|enter|tab|backspace|delete|left|right|up|down|home|end|space|letter|digit>");
                    minecraft.pressKey(code);
                }
                case "esc" -> minecraft.pressKey(256);
                case "mods" -> openModConfig();
                case "quit" -> close();
                default -> throw usage("/<command> | tick [n] | wait ms | time set <n> | setblock x y z block | summon entity [x y z]"
                        + " | naturalspawn entity | look [radius]"
                        + " | attack entity [bow|wolf] | tame entity | die | tp x y z | join name [dimension] | leave name | relog | op level | use | hold slot"
                        + " | inv | give item [count] | screen file.png"
                        + " | click x y [shift] | scroll x y delta | drag x1 y1 x2 y2 | type text | key name | esc | mods | quit");
            }
        }
        if (!closed) {
            minecraft.runTasks();
            syncClientPlayer();
            printReceived();
        }
    }

    private static IllegalArgumentException usage(String text) {
        return new IllegalArgumentException("usage: " + text);
    }

    private static String arg(String[] a, String usage) {
        if (a.length != 2) throw usage(usage);
        return a[1];
    }

    private static ResourceLocation id(String s) {
        return new ResourceLocation(s.contains(":") ? s : "minecraft:" + s);
    }

    /** Chat as the player types it: run through the server's command dispatcher. */
    private void command(String line) {
        CommandSourceStack source = new CommandSourceStack(server, player.m_284548_(), player, player.m_20182_(),
                server.m_6846_().getOpLevel(player), PLAYER_NAME);
        server.m_129892_().performPrefixedCommand(source, line);
    }

    /** One game tick: the server (levels, then players), then the client. */
    public void tick() {
        post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        server.tickServer();
        for (ServerLevel level : server.m_129785_()) {
            post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
            level.tick();
            post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        }
        for (ServerPlayer p : new ArrayList<>(server.m_6846_().m_11314_())) {
            post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
            p.m_8119_();
            post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        }
        post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));

        post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        syncClientPlayer();
        localPlayer.f_19797_++;
        minecraft.tick();
        post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** The player waits: real time passes with the game running at 20 ticks per second. */
    private void waitRealTime(long ms) {
        long start = System.currentTimeMillis();
        for (long n = 1; n * 50 <= ms; n++) {
            try {
                Thread.sleep(Math.max(0, start + n * 50 - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            tick();
        }
    }

    /** What the server tells the client about its own player: position, health, inventory. */
    private void syncClientPlayer() {
        localPlayer.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
        localPlayer.m_21153_(player.m_21223_());
        Inventory from = player.getInventory();
        Inventory to = localPlayer.getInventory();
        for (int i = 0; i < from.m_6643_(); i++) {
            to.m_6836_(i, from.m_8020_(i).m_41777_());
        }
        to.f_35977_ = from.f_35977_;
    }

    /** Prints what reached the player since the last line: chat and action bar, repeats folded. */
    private void printReceived() {
        List<String> lines = new ArrayList<>(connection.drainReceived());
        for (Player.Message m : localPlayer.received) {
            lines.add((m.actionBar() ? "[action bar] " : "") + m.text().getString());
        }
        localPlayer.received.clear();
        String last = null;
        int repeats = 0;
        for (String l : lines) {
            if (l.equals(last)) {
                repeats++;
                continue;
            }
            flush(last, repeats);
            last = l;
            repeats = 0;
        }
        flush(last, repeats);
    }

    private static void flush(String line, int repeats) {
        if (line != null) {
            System.out.println("<" + PLAYER_NAME + " sees> " + line + (repeats > 0 ? "  (x" + (repeats + 1) + ")" : ""));
        }
    }

    private void setblock(String[] a) {
        if (a.length != 5) throw usage("setblock <x> <y> <z> <block>");
        BlockPos pos = new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
        Block block = ForgeRegistries.BLOCKS.getValue(id(a[4]));
        if (block == null) throw new IllegalArgumentException("unknown block " + a[4]);
        overworld.m_7731_(pos, block.m_49966_(), 3);
        System.out.println("Changed the block at " + a[1] + ", " + a[2] + ", " + a[3] + " to " + a[4]);
    }

    private void summon(String[] a) {
        if (a.length != 2 && a.length != 5) throw usage("summon <entity> [x y z]");
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id(a[1]));
        if (type == null) throw new IllegalArgumentException("unknown entity " + a[1]);
        Entity e = type.m_20615_(player.m_284548_());
        if (e == null) throw new IllegalArgumentException("cannot summon " + a[1]);
        double x = a.length == 5 ? Double.parseDouble(a[2]) : player.m_20185_() + 3;
        double y = a.length == 5 ? Double.parseDouble(a[3]) : player.m_20186_();
        double z = a.length == 5 ? Double.parseDouble(a[4]) : player.m_20189_();
        e.m_7678_(x, y, z, 0.0f, 0.0f);
        if (player.m_284548_().m_7967_(e)) {
            System.out.println("Summoned new " + a[1] + " #" + e.m_19879_() + " at " + fmt(x) + ", " + fmt(y) + ", " + fmt(z));
        } else {
            System.out.println("Unable to summon " + a[1] + " (the spawn was refused)");
        }
    }

    /**
     * The world spawner's part, once: the mob at a free surface spot 24 to 40 blocks from the player; Forge's
     * PositionCheck decides (ALLOW spawns, DENY does not), and on DEFAULT only darkness lets it spawn.
     */
    private void naturalSpawn(String name) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id(name));
        if (type == null) throw new IllegalArgumentException("unknown entity " + name);
        if (!(type.m_20615_(overworld) instanceof Mob mob)) throw new IllegalArgumentException(name + " is not a mob");
        RandomSource random = overworld.f_46441_;
        double angle = random.m_188500_() * 2.0 * Math.PI;
        double distance = 24.0 + random.m_188500_() * 16.0;
        BlockPos pos = overworld.m_5452_(Heightmap.Types.MOTION_BLOCKING, new BlockPos((int) Math.floor(player.m_20185_() + Math.cos(angle) * distance),
                0, (int) Math.floor(player.m_20189_() + Math.sin(angle) * distance)));
        mob.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0.0f, 0.0f);
        MobSpawnEvent.PositionCheck check = new MobSpawnEvent.PositionCheck(mob, overworld);
        post(check);
        boolean dark = overworld.m_46803_(pos) <= 7;
        Event.Result result = check.getResult();
        String why = result == Event.Result.ALLOW ? "the position check allowed it" : result == Event.Result.DENY ? "the position check denied it"
                : dark ? "dark enough" : "too bright";
        boolean spawned = (result == Event.Result.ALLOW || result == Event.Result.DEFAULT && dark) && overworld.m_7967_(mob);
        System.out.println((spawned ? "Spawned " + name + " #" + mob.m_19879_() : "No " + name + " spawned") + " at " + pos.m_123341_() + ", "
                + pos.m_123342_() + ", " + pos.m_123343_() + " (" + why + ")");
    }

    /** What the player sees within the radius: each entity with its state, and each chest with its loot table or stacks. */
    private void look(double radius) {
        for (Entity e : player.m_284548_().liveEntities()) {
            if (e.m_20280_(player) > radius * radius) continue;
            StringBuilder line = new StringBuilder("#" + e.m_19879_() + " " + e.m_6095_() + " at " + fmt(e.m_20185_()) + ", " + fmt(e.m_20186_())
                    + ", " + fmt(e.m_20189_()));
            if (e instanceof LivingEntity l) {
                line.append(" health ").append(fmt(l.m_21223_())).append('/').append(fmt(l.m_21233_()))
                        .append(" armor ").append(fmt(l.m_21172_(Attributes.f_22284_)))
                        .append(" damage ").append(fmt(l.m_21172_(Attributes.f_22281_)))
                        .append(" speed ").append(String.format(java.util.Locale.ROOT, "%.3f", l.m_21172_(Attributes.f_22279_)));
                for (EquipmentSlot slot : EquipmentSlot.values()) {
                    if (!l.m_6844_(slot).m_41619_()) line.append(" | ").append(slot.name().toLowerCase()).append(": ").append(describe(l.m_6844_(slot)));
                }
                for (MobEffectInstance effect : l.activeEffects()) line.append(" | effect ").append(effect);
                if (l instanceof Creeper creeper && creeper.m_7090_()) line.append(" | charged");
            }
            line.append(e.isOnFire() ? " | on fire" : " | not burning").append(e.isGlowing() ? ", glowing" : ", not glowing");
            LivingEntity target = e instanceof Mob mob ? mob.m_5448_() : null;
            if (target != null) line.append(", target #").append(target.m_19879_()).append(' ').append(target.m_6095_());
            System.out.println(line);
        }
        for (BlockPos pos : player.m_284548_().blockEntityPositions()) {
            if (!(player.m_284548_().m_7702_(pos) instanceof ChestBlockEntity chest)
                    || player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) > radius * radius) continue;
            StringBuilder line = new StringBuilder("chest at " + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_());
            if (chest.getLootTable() != null) line.append(" loot table ").append(chest.getLootTable());
            for (int i = 0; i < chest.m_6643_(); i++) {
                if (!chest.m_8020_(i).m_41619_()) line.append(" | ").append(describe(chest.m_8020_(i)));
            }
            System.out.println(line);
        }
    }

    private static String describe(ItemStack s) {
        return s.m_41613_() + " " + ForgeRegistries.ITEMS.getKey(s.m_41720_()) + (s.m_41782_() ? " " + s.m_41783_() : "");
    }

    private static String fmt(double d) {
        return String.format(java.util.Locale.ROOT, "%.1f", d);
    }

    /** The nearest living entity of that type (not the player) that passes the test, or null. */
    private LivingEntity nearest(String wanted, java.util.function.Predicate<Entity> test) {
        LivingEntity found = null;
        for (Entity e : player.m_284548_().liveEntities()) {
            if (e instanceof LivingEntity living && e != player && living.m_6084_() && test.test(e)
                    && wanted.equals(String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_())))
                    && (found == null || e.m_20280_(player) < found.m_20280_(player))) {
                found = living;
            }
        }
        return found;
    }

    /** The player kills the nearest living entity of that type: by hand, with an arrow it shoots, or by its tamed wolf. */
    private void attack(String[] a) {
        if (a.length != 2 && (a.length != 3 || !a[2].matches("bow|wolf"))) throw usage("attack <entity> [bow|wolf]");
        String wanted = id(a[1]).toString();
        LivingEntity target = nearest(wanted, e -> true);
        if (target == null) {
            System.out.println("No " + wanted + " to attack");
            return;
        }
        DamageSource source = overworld.m_269111_().m_269075_(player);
        if (a.length == 3 && a[2].equals("bow")) {
            Projectile arrow = EntityType.f_20548_.m_20615_(overworld);
            arrow.m_7678_(player.m_20185_(), player.m_20186_() + 1.5, player.m_20189_(), 0.0f, 0.0f);
            arrow.m_5602_(player);
            source = new DamageSource("arrow", arrow, player);
        } else if (a.length == 3) {
            LivingEntity wolf = nearest("minecraft:wolf", e -> e instanceof TamableAnimal t && player.m_20148_().equals(t.m_21805_()));
            if (wolf == null) {
                System.out.println(PLAYER_NAME + " has no tamed wolf");
                return;
            }
            source = overworld.m_269111_().m_269333_(wolf);
        }
        target.hurt(source, Float.MAX_VALUE);
        System.out.println("Attacked " + wanted + " #" + target.m_19879_() + (target.m_6084_() ? " (it survived)" : " (killed)"));
    }

    /** Feeding the nearest tamable animal of that type: it takes the player as its owner. */
    private void tame(String type) {
        String wanted = id(type).toString();
        LivingEntity animal = nearest(wanted, e -> e instanceof TamableAnimal);
        if (animal == null) {
            System.out.println("No tamable " + wanted + " nearby");
            return;
        }
        ((TamableAnimal) animal).m_21816_(player.m_20148_());
        System.out.println(PLAYER_NAME + " tamed " + wanted + " #" + animal.m_19879_());
    }

    /** The player dies, then presses Respawn: back at the world spawn at full health. */
    private void die() {
        player.hurt(overworld.m_269111_().m_269264_(), Float.MAX_VALUE);
        if (player.m_6084_()) {
            System.out.println(PLAYER_NAME + " survived");
            return;
        }
        System.out.println(PLAYER_NAME + " died");
        player.revive();
        BlockPos spawn = spawnPos();
        player.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 0.0f, 0.0f);
        System.out.println(PLAYER_NAME + " respawned at " + spawn.m_123341_() + ", " + spawn.m_123342_() + ", " + spawn.m_123343_());
    }

    private BlockPos spawnPos() {
        return overworld.m_5452_(Heightmap.Types.MOTION_BLOCKING, new BlockPos(0, 0, 0));
    }

    /** Another player logs in, in the overworld or the named dimension (e.g. the_nether). */
    private void join(String name, ResourceLocation dimension) {
        if (others.containsKey(name) || name.equalsIgnoreCase(PLAYER_NAME)) throw new IllegalArgumentException(name + " is already online");
        ServerLevel level = server.m_129880_(new ResourceKey<>(new ResourceLocation("minecraft", "dimension"), dimension));
        if (level == null) throw new IllegalArgumentException("unknown dimension " + dimension);
        ServerPlayer other = new ServerPlayer(level, offlineUuid(name), name);
        Connection conn = new Connection(false, () -> leave(name));
        others.put(name, other);
        logIn(other, conn, 0);
        System.out.println(name + " joined the game");
    }

    private void leave(String name) {
        ServerPlayer other = others.remove(name);
        if (other == null) throw new IllegalArgumentException(name + " is not online");
        savePlayer(other);
        server.m_6846_().remove(other);
        other.m_284548_().removePlayer(other);
        System.out.println(name + " left the game");
    }

    /** The player disconnects and logs in again (the client keeps what it held in memory). */
    private void relog() {
        savePlayer(player);
        server.m_6846_().remove(player);
        player.m_284548_().removePlayer(player);
        minecraft.leaveWorld();
        minecraft.joinWorld(overworld, localPlayer, connection);
        logIn(player, connection, 4);
        System.out.println(PLAYER_NAME + " rejoined the game");
    }

    /** Right click with the held item. */
    private void use() {
        ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
        if (held.m_41619_()) {
            System.out.println("Nothing in hand");
            return;
        }
        InteractionResultHolder<ItemStack> result = held.m_41720_().m_7203_(overworld, player, InteractionHand.MAIN_HAND);
        System.out.println("Used " + held + ": " + result.m_19089_());
    }

    private void hold(int slot) {
        if (slot < 0 || slot > 8) throw usage("hold <slot 0-8>");
        player.getInventory().f_35977_ = slot;
        System.out.println("Holding slot " + slot + ": " + player.getInventory().m_8020_(slot));
    }

    /** Items into the player's inventory, as taken from the creative inventory. */
    private void give(String[] a) {
        if (a.length != 2 && a.length != 3) throw usage("give <item> [count]");
        Item item = ForgeRegistries.ITEMS.getValue(id(a[1]));
        if (item == null) throw new IllegalArgumentException("unknown item " + a[1]);
        int count = a.length == 3 ? Integer.parseInt(a[2]) : 1;
        player.getInventory().m_36054_(new ItemStack(item, count));
        System.out.println("Gave " + count + " " + id(a[1]) + " to " + PLAYER_NAME);
    }

    private void inventory() {
        Inventory inv = player.getInventory();
        boolean any = false;
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            if (!s.m_41619_()) {
                System.out.println("slot " + i + (i == inv.f_35977_ ? " (held)" : "") + ": " + describe(s));
                any = true;
            }
        }
        if (!any) System.out.println("inventory empty");
    }

    /** Draws the current frame into a PNG and prints the texts drawn. */
    private void screen(String file) {
        if (file.isEmpty()) throw usage("screen <file.png>");
        GuiGraphics g = minecraft.renderFrame(0.0f);
        File out = new File(file);
        if (out.getAbsoluteFile().getParentFile() != null) out.getAbsoluteFile().getParentFile().mkdirs();
        try {
            ImageIO.write(g.image(), "png", out);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + file, e);
        }
        System.out.println("Screen " + g.image().getWidth() + "x" + g.image().getHeight() + " -> " + file
                + (minecraft.screen != null ? " (screen " + minecraft.screen.getClass().getSimpleName() + ")" : ""));
        minecraft.m_91269_().m_110104_().drawn().forEach((type, v) -> {
            if (!v.isEmpty()) System.out.println("  level: " + v.size() + " vertices of " + type);
        });
        for (GuiGraphics.DrawnText t : g.texts()) {
            System.out.println("  text @" + t.x() + "," + t.y() + ": " + t.text());
        }
    }

    /** The Mods list's Config button for this mod. */
    private void openModConfig() {
        ModContainer mod = ModList.get().getModContainerById("dayx").orElseThrow();
        BiFunction<Minecraft, Screen, Screen> factory = ConfigScreenHandler.getScreenFactoryFor(mod.getModInfo())
                .orElseThrow(() -> new IllegalStateException("dayx registered no config screen"));
        minecraft.setScreen(factory.apply(minecraft, minecraft.screen));
        System.out.println("Opened " + (minecraft.screen == null ? "nothing" : minecraft.screen.getClass().getSimpleName()));
    }

    /** Saves the saved data, unloads the levels and stops the server; the client leaves the world. */
    @Override
    public void close() {
        if (closed) return;
        server.m_129885_(false, true, true);
        for (ServerLevel level : server.m_129785_()) {
            post(new LevelEvent.Unload(level));
        }
        minecraft.leaveWorld();
        savePlayer(player);
        others.values().forEach(this::savePlayer);
        ServerLifecycleHooks.setCurrentServer(null);
        closed = true;
        System.out.println("Stopped the server");
    }
}
