/*
 * A modlauncher launch plugin that asks to see every non-empty class in the BEFORE phase and then
 * declines to change it. processClass returns false on both of its paths, so no class is ever
 * reported as modified. modifyCodecValues holds the bytecode rewriting: it walks a method's
 * instructions and, after each "spacing" or "separation" string literal, scales the next integer
 * constant by a multiplier with a floor of 1. processClass does not call it.
 */
package net.dornelix.dayx.coremod;

import cpw.mods.modlauncher.serviceapi.ILaunchPluginService;

import java.util.EnumSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.IntInsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;

public class StructureSpawnRateTransformation implements ILaunchPluginService {
    private static final Logger LOGGER = LogManager.getLogger();
    private static final boolean FEATURE_DISABLED = true;

    @Override
    public String name() {
        // The identifier under which modlauncher knows this plugin.
        return "dayx_structure_spawn_rate";
    }

    @Override
    public EnumSet<Phase> handlesClass(Type classType, boolean isEmpty) {
        // Empty classes get no phases, so processClass is not called for them.
        if (isEmpty) {
            return EnumSet.noneOf(Phase.class);
        }
        return EnumSet.of(Phase.BEFORE);
    }

    @Override
    public boolean processClass(Phase phase, ClassNode classNode, Type classType, String reason) {
        String className = classType.getClassName();

        // FEATURE_DISABLED is a constant true, so this info line is logged once for every class
        // passed in.
        if (FEATURE_DISABLED) {
            LOGGER.info("[StructureSpawnRateTransformation] Feature is disabled, skipping structure modification");
            return false;
        }

        // Returning false tells modlauncher the class node was left unchanged.
        return false;
    }

    // Scales the integer constant pushed after a "spacing" or "separation" literal
    private boolean modifyCodecValues(MethodNode method, double multiplier) {
        boolean modified = false;

        InsnList instructions = method.instructions;

        // The outer loop keeps going after a match, so every matching literal in the method is
        // handled, and modified reports whether at least one constant changed.
        for (AbstractInsnNode insn = instructions.getFirst(); insn != null; insn = insn.getNext()) {
            if (insn instanceof LdcInsnNode ldcInsn) {
                if (ldcInsn.cst instanceof String strValue) {

                    if ("spacing".equals(strValue) || "separation".equals(strValue)) {
                        LOGGER.info("[StructureSpawnRateTransformation] Found field reference: {}", strValue);

                        // Only the first integer push after the literal is changed; a method,
                        // field or type instruction met first ends the scan with nothing changed.
                        for (AbstractInsnNode nextInsn = insn.getNext(); nextInsn != null; nextInsn = nextInsn.getNext()) {
                            if (nextInsn instanceof IntInsnNode intInsn) {
                                if (intInsn.getOpcode() == Opcodes.BIPUSH || intInsn.getOpcode() == Opcodes.SIPUSH) {
                                    int originalValue = intInsn.operand;
                                    // The product is truncated toward zero with a floor of 1: 32
                                    // with multiplier 1.5 becomes 48, and 8 with 0.05 gives 0.4,
                                    // which is raised to 1. BIPUSH and SIPUSH hold the operand as
                                    // a field, so it is rewritten in place.
                                    int newValue = (int) Math.max(1, originalValue * multiplier);

                                    LOGGER.info("[StructureSpawnRateTransformation] Modifying {} value: {} -> {} (multiplier: {})",
                                            strValue, originalValue, newValue, multiplier);

                                    intInsn.operand = newValue;
                                    modified = true;
                                    break;
                                }
                            } else if (nextInsn.getOpcode() >= Opcodes.ICONST_M1 && nextInsn.getOpcode() <= Opcodes.ICONST_5) {
                                // ICONST_M1 through ICONST_5 are consecutive opcodes, so
                                // subtracting ICONST_0 gives the pushed value from -1 to 5; the
                                // two checks below set the same values explicitly.
                                int originalValue = nextInsn.getOpcode() - Opcodes.ICONST_0;
                                if (nextInsn.getOpcode() == Opcodes.ICONST_M1) originalValue = -1;
                                else if (nextInsn.getOpcode() == Opcodes.ICONST_0) originalValue = 0;

                                // Same scaling as above: ICONST_3 with 2.0 becomes 6, and ICONST_0
                                // becomes 1 for any finite multiplier.
                                int newValue = (int) Math.max(1, originalValue * multiplier);

                                LOGGER.info("[StructureSpawnRateTransformation] Modifying {} value (ICONST): {} -> {} (multiplier: {})",
                                        strValue, originalValue, newValue, multiplier);

                                InsnList newInstructions = new InsnList();
                                // ICONST opcodes carry their value in the opcode, so a new
                                // instruction is built using the smallest form that fits: 6
                                // becomes BIPUSH 6 and 200 becomes SIPUSH 200.
                                if (newValue >= 0 && newValue <= 5) {
                                    newInstructions.add(new InsnNode(Opcodes.ICONST_0 + newValue));
                                } else if (newValue >= Byte.MIN_VALUE && newValue <= Byte.MAX_VALUE) {
                                    newInstructions.add(new IntInsnNode(Opcodes.BIPUSH, newValue));
                                } else {
                                    newInstructions.add(new IntInsnNode(Opcodes.SIPUSH, newValue));
                                }

                                instructions.insertBefore(nextInsn, newInstructions);
                                // The replacement takes the old constant's place. The outer loop
                                // reaches it later, and it is not a string, so it is not matched
                                // again.
                                instructions.remove(nextInsn);

                                modified = true;
                                break;
                            } else if (nextInsn instanceof MethodInsnNode || nextInsn instanceof FieldInsnNode || nextInsn instanceof TypeInsnNode) {
                                break;
                            }
                        }
                    }
                }
            }
        }

        return modified;
    }
}
