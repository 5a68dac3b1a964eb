// Stand-in for Mojang's brigadier parse result (no real host code): the node path matched and the argument values read.
package com.mojang.brigadier;

import com.mojang.brigadier.tree.CommandNode;

import java.util.List;
import java.util.Map;

public record ParseResults<S>(List<CommandNode<S>> path, Map<String, Object> arguments) {
}
