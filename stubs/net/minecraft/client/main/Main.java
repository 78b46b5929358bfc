/* Stand-in for Minecraft 1.21.1 (not served here): the example host. It loads the mods as NeoForge does,
   starts an integrated server with one flat overworld, joins one player and reads one action a line. */
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.invoke.MethodHandles;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.CommonHooks;

public class Main {
    private static final ResourceLocation PLATFORM = ResourceLocation.fromNamespaceAndPath("easyplatform", "platform_block");

    public final MinecraftServer server;
    public final ServerPlayer player;
    private final Minecraft minecraft = Minecraft.getInstance();
    private int chatShown;

    /** Loads the mods, starts the server with gameDir as its game directory and joins one player. */
    public Main(Path gameDir) throws Exception {
        // as the game's bootstrap does: its own blocks are in their registry before any mod or world runs
        MethodHandles.lookup().ensureInitialized(Blocks.class);
        FMLPaths.loadAbsolutePaths(gameDir);
        ModLoader.loadMods();
        server = new MinecraftServer(gameDir, false);
        player = new ServerPlayer(server.overworld(), "Player");
        server.getPlayerList().placeNewPlayer(player);
        minecraft.player = player;
        minecraft.setScreen(null);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "warn");
        Main host = new Main(Path.of(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) {
                System.out.println("> " + line);
                System.out.print(host.run(line.trim()));
            }
        }
    }

    /** Does one action, then returns what the player sees: new chat lines, the open screen, the borders drawn. */
    public String run(String line) {
        String[] words = line.split(" ");
        ServerLevel level = server.overworld();
        StringBuilder out = new StringBuilder();
        if (line.startsWith("/")) {
            server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
        } else if (words[0].equals("place") || words[0].equals("break")) {
            level.setBlock(pos(words), (words[0].equals("place") ? BuiltInRegistries.BLOCK.get(PLATFORM) : Blocks.AIR)
                .defaultBlockState(), 3);
        } else if (words[0].equals("use")) {
            boolean holding = words.length > 4 && words[4].equals("holding");
            player.setItemInHand(InteractionHand.MAIN_HAND,
                holding ? new ItemStack(BuiltInRegistries.ITEM.get(PLATFORM)) : ItemStack.EMPTY);
            // as the game does: the main hand first, then the off hand unless the first was cancelled
            if (!CommonHooks.onRightClickBlock(player, InteractionHand.MAIN_HAND, pos(words)).isCanceled()) {
                CommonHooks.onRightClickBlock(player, InteractionHand.OFF_HAND, pos(words));
            }
        } else if (words[0].equals("click")) {
            click(line.substring(6));
        } else if (words[0].equals("scroll")) {
            int space = line.lastIndexOf(' ');
            GuiGraphics.Text text = find(line.substring(7, space));
            if (text != null) {
                // a notch down is a negative turn, as the game counts it
                minecraft.screen.mouseScrolled(text.x() + 1, text.y() + 1, 0, -Integer.parseInt(line.substring(space + 1)));
            }
        } else if (words[0].equals("tick")) {
            for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                server.tickServer();
            }
        } else if (words[0].equals("layer")) {
            out.append("layer ").append(words[1]).append(": ").append(layer(Integer.parseInt(words[1]))).append('\n');
        } else {
            out.append("unknown line; see README\n");
        }
        List<Component> chat = player.getChat();
        for (; chatShown < chat.size(); chatShown++) {
            out.append("chat: ").append(chat.get(chatShown).getString()).append('\n');
        }
        if (minecraft.screen != null) {
            out.append("screen:\n");
            for (GuiGraphics.Text text : minecraft.renderScreen()) {
                out.append("  ").append(text.text())
                    .append(text.color() == 0xFFFFFF ? "" : String.format("  (#%06X)", text.color())).append('\n');
            }
        }
        List<int[]> boxes = drawnBoxes();
        for (int[] b : boxes) {
            out.append(String.format("border: (%d,%d,%d) to (%d,%d,%d)%n", b[0], b[1], b[2], b[3], b[4], b[5]));
        }
        if (boxes.isEmpty()) {
            out.append("border: none drawn\n");
        }
        return out.toString();
    }

    private static BlockPos pos(String[] words) {
        return new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    /** Clicks where the screen drew TEXT (or its Nth drawing, "TEXT #N"), as a mouse would. */
    private void click(String target) {
        GuiGraphics.Text text = find(target);
        if (text != null) {
            minecraft.screen.mouseClicked(text.x() + 1, text.y() + 1, 0);
        }
    }

    /** Where the open screen drew TEXT (or its Nth drawing, "TEXT #N"), or null. */
    private GuiGraphics.Text find(String target) {
        int nth = 1;
        int hash = target.lastIndexOf(" #");
        if (hash > 0) {
            nth = Integer.parseInt(target.substring(hash + 2));
            target = target.substring(0, hash);
        }
        for (GuiGraphics.Text text : minecraft.renderScreen()) {
            if (text.text().equals(target) && --nth == 0) {
                return text;
            }
        }
        return null;
    }

    /** Counts the blocks at height y over every column the world holds a set block in. */
    private String layer(int y) {
        ServerLevel level = server.overworld();
        Map<String, Integer> counts = new TreeMap<>();
        level.getSetBlocks().keySet().stream().map(p -> new BlockPos(p.getX(), y, p.getZ())).distinct()
            .forEach(p -> counts.merge(level.getBlockState(p).toString(), 1, Integer::sum));
        return counts.toString();
    }

    /**
     * The boxes the client drew in one rendered frame: the visible line segments it received, rounded to
     * whole blocks, joined where they touch; each as {minX, minY, minZ, maxX, maxY, maxZ}.
     */
    public List<int[]> drawnBoxes() {
        List<int[]> boxes = new ArrayList<>();
        List<float[]> vertices = minecraft.renderFrame();
        for (int i = 0; i + 1 < vertices.size(); i += 2) {
            float[] a = vertices.get(i);
            float[] b = vertices.get(i + 1);
            if (a[6] <= 0 || b[6] <= 0) {
                continue;
            }
            int[] box = new int[6];
            for (int k = 0; k < 3; k++) {
                box[k] = Math.min(Math.round(a[k]), Math.round(b[k]));
                box[k + 3] = Math.max(Math.round(a[k]), Math.round(b[k]));
            }
            for (int j = boxes.size() - 1; j >= 0; j--) {
                int[] other = boxes.get(j);
                if (box[0] <= other[3] && other[0] <= box[3] && box[1] <= other[4] && other[1] <= box[4]
                        && box[2] <= other[5] && other[2] <= box[5]) {
                    for (int k = 0; k < 3; k++) {
                        box[k] = Math.min(box[k], other[k]);
                        box[k + 3] = Math.max(box[k + 3], other[k + 3]);
                    }
                    boxes.remove(j);
                    j = boxes.size();
                }
            }
            boxes.add(box);
        }
        return boxes;
    }
}
