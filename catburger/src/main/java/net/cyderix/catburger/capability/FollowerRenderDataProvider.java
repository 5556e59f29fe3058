/*
 * Attaches one FollowerRenderData to a capability holder and saves it only while it is synced.
 * getCapability hands out the same wrapped instance for FOLLOWER_RENDER, and both NBT methods
 * delegate to that instance. An unsynced instance saves as an empty tag, which its deserializeNBT
 * ignores, so declared defaults are not written out as settings.
 */
package net.cyderix.catburger.capability;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.cyderix.catburger.init.CatBurgerCapabilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 跟随者渲染数据能力提供者
 * 提供 FollowerRenderData 能力访问
 */
public class FollowerRenderDataProvider implements ICapabilityProvider, ICapabilitySerializable<CompoundTag> {
    /** 渲染数据实例 */
    private final FollowerRenderData followerRenderData = new FollowerRenderData();
    /** LazyOptional 包装器 */
    private final LazyOptional<FollowerRenderData> optional = LazyOptional.of(() -> followerRenderData);

    /**
     * 获取能力实例
     * 如果请求的是 FOLLOWER_RENDER 能力，返回渲染数据实例
     */
    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> capability, @Nullable Direction facing) {
        // orEmpty returns the wrapped instance only when the requested capability is
        // FOLLOWER_RENDER and an empty optional otherwise; facing plays no part.
        return CatBurgerCapabilities.FOLLOWER_RENDER.orEmpty(capability, optional);
    }

    /**
     * 序列化为 NBT 标签
     * 未同步状态（synced == false）返回空 tag
     */
    @Override
    public CompoundTag serializeNBT() {
        // Writing nothing for unsynced data means a reload leaves a fresh instance at its defaults
        // with synced still false.
        if (!followerRenderData.isSynced()) {
            return new CompoundTag();
        }
        return followerRenderData.serializeNBT();
    }

    /** 从 NBT 标签反序列化 */
    @Override
    public void deserializeNBT(CompoundTag nbt) {
        followerRenderData.deserializeNBT(nbt);
    }

    /** 获取渲染数据实例 */
    public FollowerRenderData getFollowerRenderData() {
        return followerRenderData;
    }
}
