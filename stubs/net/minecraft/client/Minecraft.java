/* Stand-in for Minecraft 1.21.1 (not served here): the client; renders screens and frames on request. */
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    public static final int SCREEN_WIDTH = 640;
    public static final int SCREEN_HEIGHT = 360;

    private static Minecraft instance;

    public Player player;
    public Screen screen;
    public final Font font = new Font();
    private final RenderBuffers renderBuffers = new RenderBuffers();

    private Minecraft() {
    }

    public static synchronized Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    /** The caller is already on the client thread, so the task runs at once. */
    public void execute(Runnable task) {
        task.run();
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, SCREEN_WIDTH, SCREEN_HEIGHT);
        }
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    /** Host side: the text the open screen draws, sorted by y then x; empty when no screen is open. */
    public List<GuiGraphics.Text> renderScreen() {
        if (screen == null) {
            return List.of();
        }
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, -1, -1, 0f);
        List<GuiGraphics.Text> texts = new ArrayList<>(graphics.getTexts());
        texts.sort(Comparator.comparingInt(GuiGraphics.Text::y).thenComparingInt(GuiGraphics.Text::x));
        return texts;
    }

    /**
     * Host side: renders one frame, posting a RenderLevelStageEvent for every stage, and returns
     * the vertices flushed by endBatch() in this frame as {x, y, z, r, g, b, a} in world coordinates.
     */
    public List<float[]> renderFrame() {
        BlockPos at = player != null ? player.blockPosition() : BlockPos.ZERO;
        Vec3 cameraPos = new Vec3(at.getX(), at.getY(), at.getZ());
        var buffers = renderBuffers.bufferSource();
        buffers.reset();
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), new Camera(cameraPos)));
        }
        List<float[]> frame = new ArrayList<>();
        for (float[] v : buffers.drawn()) {
            float[] w = v.clone();
            w[0] += (float) cameraPos.x;
            w[1] += (float) cameraPos.y;
            w[2] += (float) cameraPos.z;
            frame.add(w);
        }
        buffers.reset();
        return frame;
    }
}
