// Stand-in for Minecraft Minecraft (no real host code): the client singleton (player, level, screen, window, font,
// sounds, task queue) with the frame and input entry points the host drives.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.server.ServerLifecycleHooks;

public class Minecraft {
    static {
        // Frames are drawn offscreen with Java2D: AWT settles headless-or-not on first use, so settle it now,
        // before any later java.awt.headless=false (the mod sets one) makes it look for a display.
        java.awt.GraphicsEnvironment.isHeadless();
    }

    private static Minecraft instance;

    /** player / f_91074_ and level / f_91073_ are one value under two names, set together. */
    public LocalPlayer f_91074_;
    public LocalPlayer player;
    public Level f_91073_;
    public Level level;
    public Screen screen;
    public Entity f_91075_;
    public final Font f_91062_ = new Font();
    public final GameRenderer f_91063_ = new GameRenderer();
    /** The HUD overlays in drawing order, filled by RegisterGuiOverlaysEvent. */
    public final List<RegisterGuiOverlaysEvent.Entry> overlays = new ArrayList<>();
    private final User user;
    private final Window window = new Window(1708, 960, 2.0);
    private final SoundManager soundManager = new SoundManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final ForgeGui gui = new ForgeGui();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private ClientPacketListener connection;
    /** Shift held during a click (the console's `click x y shift`). */
    public boolean shiftDown;
    private double mouseX;
    private double mouseY;

    public Minecraft(String userName) {
        this.user = new User(userName);
        instance = this;
        NetworkHooks.clientOpener = (windowId, menu, title, extraData) -> openMenu(menu, title);
    }

    /** A menu the server opened for this client's player: its screen works on that menu with the server player. */
    private void openMenu(AbstractContainerMenu menu, Component title) {
        ServerPlayer owner = m_91092_() == null ? null : m_91092_().m_6846_().getPlayerByName(user.m_92546_());
        MenuScreens.open(menu, owner != null ? owner.getInventory() : player.getInventory(), title);
    }

    public static Minecraft m_91087_() {
        if (instance == null) {
            new Minecraft("Dev");
        }
        return instance;
    }

    public static Minecraft getInstance() {
        return m_91087_();
    }

    public User m_91094_() {
        return user;
    }

    public Window m_91268_() {
        return window;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    public MinecraftServer m_91092_() {
        return ServerLifecycleHooks.getCurrentServer();
    }

    public MinecraftServer getSingleplayerServer() {
        return m_91092_();
    }

    /** Whether the client is connected to a server. */
    public boolean m_257720_() {
        return connection != null;
    }

    public ClientPacketListener m_91403_() {
        return connection;
    }

    /** The player enters the level over the given connection (whose disconnect should call leaveWorld); camera on the player. */
    public void joinWorld(Level level, LocalPlayer player, Connection connection) {
        this.f_91073_ = this.level = level;
        this.f_91074_ = this.player = player;
        this.f_91075_ = player;
        this.connection = new ClientPacketListener(connection);
    }

    /** Leaves the level: no player, level, screen or connection, sounds stopped. */
    public void leaveWorld() {
        m_91152_(null);
        this.f_91073_ = this.level = null;
        this.f_91074_ = this.player = null;
        this.f_91075_ = null;
        this.connection = null;
        soundManager.stopAll();
    }

    /** The old screen is told it was removed; the new one is initialised at the GUI size. */
    public void m_91152_(Screen newScreen) {
        Screen old = this.screen;
        this.screen = newScreen;
        if (old != null) {
            old.m_7861_();
        }
        if (newScreen != null) {
            newScreen.m_6575_(this, window.m_85445_(), window.m_85446_());
        }
    }

    public void setScreen(Screen newScreen) {
        m_91152_(newScreen);
    }

    /** Queues a task for the client thread; tasks run in order at the next tick or runTasks. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }

    /** One client tick: queued tasks, the screen, then the sounds. */
    public void tick() {
        runTasks();
        if (screen != null) {
            screen.m_86600_();
        }
        soundManager.tick();
    }

    /** Draws one frame: level stages (beams), HUD overlays, RenderGuiEvent.Post, then the screen on top. */
    public GuiGraphics renderFrame(float partialTick) {
        renderBuffers.m_110104_().clear();
        if (level != null && f_91075_ != null) {
            f_91063_.m_109153_().setup(f_91075_);
            for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
                MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack()));
            }
            renderBuffers.m_110104_().m_109911_();
        }
        GuiGraphics graphics = new GuiGraphics(window.m_85441_(), window.m_85442_(), window.m_85449_(),
            level != null ? 0xFF78A7FF : 0xFF000000);
        if (player != null) {
            for (RegisterGuiOverlaysEvent.Entry entry : overlays) {
                entry.overlay().render(gui, graphics, partialTick, window.m_85445_(), window.m_85446_());
            }
            MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, partialTick));
        }
        if (screen != null) {
            screen.m_88315_(graphics, (int) mouseX, (int) mouseY, partialTick);
        }
        return graphics;
    }

    /** The game draws frames continuously, so a screen has drawn (and updated itself) before each input reaches it. */
    private void frameBeforeInput() {
        if (screen != null) {
            renderFrame(0.0F);
        }
    }

    public void mouseMove(double x, double y) {
        frameBeforeInput();
        mouseX = x;
        mouseY = y;
        if (screen != null) {
            screen.m_94757_(x, y);
        }
    }

    /** A left click (press and release) at GUI coordinates. */
    public boolean click(double x, double y) {
        mouseMove(x, y);
        if (screen == null) {
            return false;
        }
        Screen target = screen;
        boolean taken = target.m_6375_(x, y, 0);
        target.m_6348_(x, y, 0);
        return taken;
    }

    /** One wheel turn at GUI coordinates; delta > 0 turns it up. */
    public boolean scroll(double x, double y, double delta) {
        mouseMove(x, y);
        return screen != null && screen.m_6050_(x, y, delta);
    }

    /** Left button pressed at x1 y1, moved to x2 y2 in steps with drag events, released there. */
    public void drag(double x1, double y1, double x2, double y2) {
        mouseMove(x1, y1);
        if (screen == null) {
            return;
        }
        Screen target = screen;
        target.m_6375_(x1, y1, 0);
        double lastX = x1;
        double lastY = y1;
        for (int i = 1; i <= 10; i++) {
            double x = x1 + (x2 - x1) * i / 10;
            double y = y1 + (y2 - y1) * i / 10;
            mouseMove(x, y);
            target.m_7979_(x, y, 0, x - lastX, y - lastY);
            lastX = x;
            lastY = y;
        }
        target.m_6348_(x2, y2, 0);
    }

    public void typeText(String text) {
        frameBeforeInput();
        for (char c : text.toCharArray()) {
            if (screen != null) {
                screen.m_5534_(c, 0);
            }
        }
    }

    /** A key by GLFW code (256 Escape, 257 Enter, 258 Tab, 259 Backspace, 262/263 right/left ...). */
    public boolean pressKey(int keyCode) {
        frameBeforeInput();
        return screen != null && screen.m_7933_(keyCode, 0, 0);
    }

    /** GLFW code of a key name: escape, enter, tab, backspace, delete, left, right, up, down, home, end, space, a letter or digit. */
    public static int keyCode(String name) {
        String n = name.toLowerCase();
        return switch (n) {
            case "esc", "escape" -> 256;
            case "enter", "return" -> 257;
            case "tab" -> 258;
            case "backspace" -> 259;
            case "delete" -> 261;
            case "right" -> 262;
            case "left" -> 263;
            case "down" -> 264;
            case "up" -> 265;
            case "home" -> 268;
            case "end" -> 269;
            case "space" -> 32;
            default -> n.length() == 1 && Character.isLetterOrDigit(n.charAt(0)) ? Character.toUpperCase(n.charAt(0)) : -1;
        };
    }
}
