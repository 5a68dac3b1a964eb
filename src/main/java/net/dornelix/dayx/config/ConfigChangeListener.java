/*
 * Watches one config value, structureSpawnRate, and asks the user through a Swing dialog whether
 * to restart when it changes. initialize records the starting value, and checkConfigChange
 * compares against it on each call. While FEATURE_DISABLED is true, checkConfigChange returns at
 * once and nothing past that check runs. On a change, showRestartPrompt shows a modal choice on
 * the Swing thread, and the first option calls saveAndQuitGame, which posts game work back through
 * minecraft.execute. hasShownPrompt is shared by these steps so at most one prompt is pending, and
 * resetPromptFlag clears it from outside.
 */
package net.dornelix.dayx.config;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import net.dornelix.dayx.ApocalypseConfigManager;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class ConfigChangeListener {
    private static final boolean FEATURE_DISABLED = true;
    /**
     * Baseline that checkConfigChange compares against; it stays 1.0 unless initialize finds a
     * non-null config.
     */
    private static double lastStructureSpawnRate = 1.0;
    /**
     * True from when a prompt is queued until the user declines it or resetPromptFlag runs; after
     * the first option is chosen it stays true, so no further prompt appears.
     */
    private static boolean hasShownPrompt = false;

    /**
     * Call before checkConfigChange so the baseline matches the loaded config; a null config keeps
     * the 1.0 default, and any exception is printed and swallowed.
     */
    public static void initialize() {
        try {
            ApocalypseConfig config = ApocalypseConfigManager.getConfig();
            if (config != null) {
                lastStructureSpawnRate = config.structureSpawnRate;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void checkConfigChange() {
        if (FEATURE_DISABLED) {
            return;
        }
        try {
            ApocalypseConfig config = ApocalypseConfigManager.getConfig();
            // Exact double comparison, so any change counts, even 1.0 to 1.0001. The baseline is
            // updated before the prompt check, so a change made while a prompt is open is absorbed
            // and never prompts later.
            if (config != null && config.structureSpawnRate != lastStructureSpawnRate) {
                lastStructureSpawnRate = config.structureSpawnRate;
                if (!hasShownPrompt) {
                    // Set before queuing the dialog, because showRestartPrompt returns right after
                    // invokeLater; without it, calls made before the user answers would queue more
                    // dialogs.
                    hasShownPrompt = true;
                    showRestartPrompt();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showRestartPrompt() {
        SwingUtilities.invokeLater(() -> {
            try {
                Object[] options = {"立即重启", "稍后手动重启"};
                // The second option is the initial selection, so accepting the default takes the
                // branch that does not call saveAndQuitGame.
                JOptionPane optionPane = new JOptionPane(
                        "<html><body style='width: 350px; text-align: center;'>" +
                        "<h2 style='color: #ff6b6b;'>⚠️ 配置已更改</h2>" +
                        "<p>您修改了 <b>世界结构生成率</b> 配置。</p>" +
                        "<p style='color: red; font-weight: bold;'>此配置需要重启游戏后才能生效。</p>" +
                        "<hr>" +
                        "<p>建议现在重启游戏以应用更改。</p>" +
                        "</body></html>",
                        JOptionPane.WARNING_MESSAGE,
                        JOptionPane.YES_NO_OPTION,
                        null,
                        options,
                        options[1]
                );

                JDialog dialog = optionPane.createDialog(null, "需要重启游戏");
                dialog.setAlwaysOnTop(true);
                // Modal, so setVisible blocks this lambda until the dialog closes, and getValue
                // below then reads the final choice.
                dialog.setModal(true);
                dialog.setVisible(true);

                Object selectedValue = optionPane.getValue();
                // Compared against the literal text of the first option; closing the window or
                // choosing the second option goes to the else branch, which clears hasShownPrompt
                // so a later change can prompt again.
                if (selectedValue != null && selectedValue.equals("立即重启")) {
                    saveAndQuitGame();
                } else {
                    hasShownPrompt = false;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Queues an information dialog with manual restart steps on the Swing thread; it reads and
     * changes no state.
     */
    private static void showManualRestartInstructions() {
        SwingUtilities.invokeLater(() -> {
            JOptionPane.showMessageDialog(
                    null,
                    "<html><body style='width: 350px;'>" +
                    "<h3>🔄 请手动重启游戏</h3>" +
                    "<ol>" +
                    "<li>保存当前世界进度</li>" +
                    "<li>退出到主菜单</li>" +
                    "<li>完全关闭游戏</li>" +
                    "<li>重新启动游戏</li>" +
                    "</ol>" +
                    "<p style='color: green;'>✓ 配置将在下次启动时自动生效</p>" +
                    "</body></html>",
                    "重启说明",
                    JOptionPane.INFORMATION_MESSAGE
            );
        });
    }

    private static void saveAndQuitGame() {
        try {
            // When reached from showRestartPrompt this runs on the Swing thread; a null result
            // ends here with nothing saved or shown.
            Minecraft minecraft = Minecraft.m_91087_();
            if (minecraft == null) {
                return;
            }

            // Game-side calls are handed to minecraft.execute as a queued task rather than run
            // directly on the calling thread.
            minecraft.execute(() -> {
                try {
                    // The chat message and the m_129885_ call happen only when both fields are
                    // non-null; otherwise control goes straight to the delayed step.
                    if (minecraft.f_91073_ != null && minecraft.f_91074_ != null) {
                        if (minecraft.f_91074_ != null) {
                            minecraft.f_91074_.m_5661_(
                                    Component.m_237113_("§e正在保存世界...")
                            , false);
                        }

                        if (minecraft.m_91092_() != null) {
                            minecraft.m_91092_().m_129885_(false, true, false);
                        }
                    }

                    // Give the save a moment to finish before leaving the world
                    Thread saveDelayThread = new Thread(() -> {
                        try {
                            // An interrupt during this sleep ends the thread silently, skipping
                            // the second step and the confirmation dialog.
                            Thread.sleep(1000);
                            minecraft.execute(() -> {
                                try {
                                    // m_257720_ decides which of the two calls is made; either way
                                    // the confirmation dialog below is queued afterwards.
                                    if (minecraft.m_257720_()) {
                                        minecraft.m_91403_().m_104910_()
                                                .m_129507_(Component.m_237115_("message.config.restart_required"));
                                    } else {
                                        minecraft.m_91152_(null);
                                    }

                                    SwingUtilities.invokeLater(() -> {
                                        JOptionPane.showMessageDialog(
                                                null,
                                                "<html><body style='width: 350px; text-align: center;'>" +
                                                "<h3>✅ 已保存并退出</h3>" +
                                                "<p>世界已安全保存。</p>" +
                                                "<hr>" +
                                                "<p style='color: blue; font-weight: bold;'>请现在完全关闭游戏，然后重新启动。</p>" +
                                                "<p>新配置将在重启后生效。</p>" +
                                                "</body></html>",
                                                "保存成功",
                                                JOptionPane.INFORMATION_MESSAGE
                                        );
                                    });

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            });
                        } catch (InterruptedException ignored) {
                        }
                    });
                    // A daemon thread cannot keep the JVM alive, and doing the one-second wait
                    // here keeps it out of the queued task.
                    saveDelayThread.setDaemon(true);
                    saveDelayThread.start();

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A failure in the first step shows an error dialog with the exception
                    // message, again on the Swing thread.
                    SwingUtilities.invokeLater(() -> {
                        JOptionPane.showMessageDialog(
                                null,
                                "保存世界时出错：" + ex.getMessage() + "\n\n请手动保存后重启游戏。",
                                "保存失败",
                                JOptionPane.ERROR_MESSAGE
                        );
                    });
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets other code re-enable prompting, for example after the restart path has left
     * hasShownPrompt set.
     */
    public static void resetPromptFlag() {
        hasShownPrompt = false;
    }
}
