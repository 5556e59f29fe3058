package net.cyderix.catburger.client.render;

import java.util.List;

import net.minecraft.client.resources.model.BakedModel;

/**
 * 渲染外观身份：模型与各层最终颜色。
 *
 * @param model  模型
 * @param colors 各层最终颜色
 */
public record RenderAppearanceKey(BakedModel model, List<Integer> colors) {
}
