package net.cyderix.catburger.network.packet;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2540;
import net.minecraft.class_310;
import net.cyderix.catburger.init.InitItem;

/**
 * Carries no payload; receiving it is the whole signal, so the client handler needs nothing from
 * the buffer.
 */
public class PlayerDeathPacket {
    /**
     * 编码，将数据写入到二进制数据中（即对象转二进制流）
     */
    public void encode(class_2540 buf) {
    }

    /**
     * 解码，将二进制数据读取为对象
     */
    public static PlayerDeathPacket decode(class_2540 buf) {
        // Reads nothing because encode writes nothing; both must change together if fields are
        // added.
        return new PlayerDeathPacket();
    }

    /**
     * 客户端收到封包逻辑
     */
    @Environment(EnvType.CLIENT)
    public void handle() {
        class_310 mc = class_310.method_1551();
        // 播放猫汉堡的物品激活动画
        mc.field_1773.method_3189(new class_1799(InitItem.CAT_BURGER));
        System.out.println("Kitty you can has cheese burger");
    }
}
