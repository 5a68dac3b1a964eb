// Stand-in for Mojang's brigadier Suggestions (no real host code): the completion texts offered.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<String> texts) {
}
