/*
 * Shows a client screen where the player picks a schematic and generation options for one platform
 * position, then sends them to the server in a PlatformGenerationPacket. The options start from
 * PlatformGUICache and are written back after each button or list change, so reopening the screen
 * for the same position restores them. init lays out the widgets top to bottom using a scale from
 * calculateScale, button callbacks change the screen's fields, and render reads those fields to
 * draw the labels. Clicking an entry in the nested list widget calls back into the screen, which
 * redraws the border preview for this position through ClientBorderRenderer.
 */
package com.ao531.easyplatform.client;

import com.ao531.easyplatform.config.PlatformConfig;
import com.ao531.easyplatform.network.NetworkHandler;
import com.ao531.easyplatform.network.PlatformGenerationPacket;
import com.ao531.easyplatform.network.SchematicListPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

/**
 * GUI screen for configuring platform generation settings
 */
public class PlatformConfigScreen extends Screen {

    /**
     * Key for the settings cache and the border preview, and the target position sent in the
     * packet.
     */
    private final BlockPos platformPos;
    /**
     * These starting values are replaced by loadCachedSettings in the constructor; the callbacks
     * in init then change them and render reads them.
     */
    private String selectedSchematic = "default";
    private boolean clearAbove = true;
    private int clearHeight = 20;
    private int fillDepth = 5;
    private boolean placeTorches = true;
    private boolean hollow = false;
    
    private Button confirmButton;
    private Button cancelButton;
    private SchematicListWidget schematicList;
    private CycleButton<Boolean> clearAboveButton;
    private Button clearHeightMinusButton;
    private Button clearHeightPlusButton;
    private Button fillDepthMinusButton;
    private Button fillDepthPlusButton;
    private CycleButton<Boolean> torchButton;
    private CycleButton<Boolean> hollowButton;
    
    /**
     * "default" is always at index 0, and init creates one list entry per name in this order.
     */
    private List<String> availableSchematics;
    /**
     * Looked up by schematic name for the border preview radius and for the size line drawn in
     * render.
     */
    private Map<String, SchematicListPacket.SchematicSize> schematicSizes;

    // Layout constants
    private static final int TITLE_Y = 20;
    private static final int LIST_LABEL_Y = 30;
    private static final int START_Y = 40;
    private static final int LIST_HEIGHT = 100;
    private static final int SPACING = 28;
    private static final int EXTRA_SPACING = 5;
    private static final int BUTTON_WIDTH = 200;
    private static final int SMALL_BUTTON_WIDTH = 30;
    private static final int CLEAR_HEIGHT_TEXT_OFFSET = 5;
    private static final int FILL_DEPTH_TEXT_OFFSET = 5;
    private static final int HINT_Y_OFFSET = 30;
    
    /**
     * Compared against the screen height in calculateScale to decide whether to shrink the layout.
     */
    private static final int CONTENT_HEIGHT = 380;  // Total height needed for all elements
    private static final float SCALE_FACTOR = 1.15f;  // Increase scale to 115%
    /**
     * Multiplied into every layout value through scaled and recomputed on each init.
     */
    private float guiScale = 1.0f;

    public PlatformConfigScreen(BlockPos platformPos) {
        super(Component.translatable("gui.easyplatform.title"));
        this.platformPos = platformPos;
        this.availableSchematics = new ArrayList<>();
        this.availableSchematics.add("default");
        this.schematicSizes = new HashMap<>();
        // Add default schematic size (uses config values)
        int defaultChunkRadius = PlatformConfig.HORIZONTAL_CHUNK_RADIUS.get();
        // The size for a chunk radius r is (2r+1)*16 blocks on each axis, so r = 2 gives 5 chunks,
        // which is 80 by 80 blocks.
        this.schematicSizes.put("default", new SchematicListPacket.SchematicSize(
            defaultChunkRadius, 
            (defaultChunkRadius * 2 + 1) * 16, 
            (defaultChunkRadius * 2 + 1) * 16
        ));
        
        // Load cached settings
        loadCachedSettings();
    }
    
    private void loadCachedSettings() {
        // Unknown positions get fresh defaults here, so every field is always assigned.
        PlatformGUICache.GUISettings cached = PlatformGUICache.getSettings(platformPos);
        this.selectedSchematic = cached.selectedSchematic;
        this.clearAbove = cached.clearAbove;
        this.clearHeight = cached.clearHeight;
        this.fillDepth = cached.fillDepth;
        this.placeTorches = cached.placeTorches;
        this.hollow = cached.hollow;
    }
    
    private void saveCachedSettings() {
        // A new object is stored on each save, so the cache holds a snapshot rather than a live
        // view of these fields.
        PlatformGUICache.GUISettings settings = new PlatformGUICache.GUISettings(
            selectedSchematic, clearAbove, clearHeight, fillDepth, placeTorches, hollow
        );
        PlatformGUICache.saveSettings(platformPos, settings);
    }
    
    /**
     * Only updates the data; the list widget is built from it in init, so new names show up after
     * the next init.
     */
    public void setAvailableSchematics(List<String> schematics, Map<String, SchematicListPacket.SchematicSize> sizes) {
        this.availableSchematics.clear();
        this.availableSchematics.add("default");
        this.availableSchematics.addAll(schematics);
        
        // Update schematic sizes map
        this.schematicSizes.clear();
        int defaultChunkRadius = PlatformConfig.HORIZONTAL_CHUNK_RADIUS.get();
        this.schematicSizes.put("default", new SchematicListPacket.SchematicSize(
            defaultChunkRadius, 
            (defaultChunkRadius * 2 + 1) * 16, 
            (defaultChunkRadius * 2 + 1) * 16
        ));
        // Runs after the "default" entry is added, so a size the caller provides under "default"
        // replaces the config-based one.
        this.schematicSizes.putAll(sizes);
    }
    
    /**
     * Calculates the GUI scale to fit all content on smaller screens
     */
    private void calculateScale() {
        int availableHeight = this.height - TITLE_Y;  // Space between title and bottom edge
        
        // For a height of 300, available is 280 and 280/380*1.15 gives about 0.85; at 200 the
        // result is about 0.54 and the clamp raises it to 0.6; at 390 the result is about 1.12 and
        // the clamp lowers it to 1.0.
        if (availableHeight < CONTENT_HEIGHT) {
            // Screen is too small, scale down to fit
            guiScale = (float)availableHeight / (float)CONTENT_HEIGHT * SCALE_FACTOR;
        } else {
            guiScale = 1.0f;
        }
        
        // Clamp scale to reasonable bounds (60% to 100%)
        guiScale = Math.max(0.6f, Math.min(1.0f, guiScale));
    }
    
    /**
     * Returns a scaled value
     */
    private int scaled(int value) {
        // The cast truncates, so at a scale of 0.85, scaled(20) gives 17.
        return (int)(value * guiScale);
    }

    /**
     * Runs when the screen opens and again when the window is resized, so every widget is rebuilt
     * each time with a freshly computed scale.
     */
    @Override
    protected void init() {
        // Calculate GUI scale before initializing components
        calculateScale();
        
        int centerX = this.width / 2;
        // Vertical cursor; each row below advances it by that row's height plus a gap.
        int currentY = scaled(START_Y);
        int buttonWidth = scaled(BUTTON_WIDTH);
        int buttonHeight = scaled(20);
        int smallButtonWidth = scaled(SMALL_BUTTON_WIDTH);
        int listHeight = scaled(LIST_HEIGHT);
        int spacing = scaled(SPACING);
        int extraSpacing = scaled(EXTRA_SPACING);
        
        // Schematic selection list
        this.schematicList = new SchematicListWidget(this.minecraft, buttonWidth, listHeight, currentY, scaled(20));
        this.schematicList.setX(centerX - buttonWidth / 2);
        
        // Find and select the currently selected schematic
        SchematicListWidget.SchematicEntry selectedEntry = null;
        for (String schematic : availableSchematics) {
            SchematicListWidget.SchematicEntry entry = new SchematicListWidget.SchematicEntry(
                schematic, schematicList, this);
            schematicList.addSchematicEntry(entry);
            
            // Check if this is the currently selected schematic
            if (schematic.equals(selectedSchematic)) {
                selectedEntry = entry;
            }
        }
        
        // Set the initial selection
        if (selectedEntry != null) {
            schematicList.setSelected(selectedEntry);
        } else if (!schematicList.children().isEmpty()) {
            // Used when the cached name is not in the list, for example after a schematic
            // disappears. selectedSchematic still holds the old name until onConfirm reads it back
            // from the widget.
            schematicList.setSelected(schematicList.children().get(0));
        }
        
        this.addRenderableWidget(schematicList);
        currentY += listHeight + scaled(10);
        
        // Clear Above toggle
        this.clearAboveButton = CycleButton.onOffBuilder()
            .withInitialValue(clearAbove)
            .create(centerX - buttonWidth / 2, currentY, buttonWidth, buttonHeight,
                Component.translatable("gui.easyplatform.clear_above"),
                (button, value) -> {
                    clearAbove = value;
                    // Disables the height +/- buttons when clearing is off, before the new state
                    // is saved.
                    updateButtonStates();
                    saveCachedSettings();
                });
        this.addRenderableWidget(clearAboveButton);
        currentY += spacing;
        
        // Clear Height slider (custom buttons)
        this.clearHeightMinusButton = Button.builder(Component.literal("-"), button -> {
            // clearHeight stays within 0..100; clicks at either end do nothing and do not save.
            if (clearHeight > 0) {
                clearHeight--;
                saveCachedSettings();
            }
        }).bounds(centerX - buttonWidth / 2, currentY, smallButtonWidth, buttonHeight).build();
        this.addRenderableWidget(clearHeightMinusButton);
        
        this.clearHeightPlusButton = Button.builder(Component.literal("+"), button -> {
            if (clearHeight < 100) {
                clearHeight++;
                saveCachedSettings();
            }
        }).bounds(centerX + buttonWidth / 2 - smallButtonWidth, currentY, smallButtonWidth, buttonHeight).build();
        this.addRenderableWidget(clearHeightPlusButton);
        // Rows that carry a centered value label between their - and + buttons get an extra gap
        // below.
        currentY += spacing + extraSpacing;
        
        // Fill Depth slider (custom buttons)
        this.fillDepthMinusButton = Button.builder(Component.literal("-"), button -> {
            if (fillDepth > 0) {
                fillDepth--;
                // Runs before the save, so a hollow setting forced off when the depth drops below
                // 4 is saved too.
                updateHollowButtonState();
                saveCachedSettings();
            }
        }).bounds(centerX - buttonWidth / 2, currentY, smallButtonWidth, buttonHeight).build();
        this.addRenderableWidget(fillDepthMinusButton);
        
        this.fillDepthPlusButton = Button.builder(Component.literal("+"), button -> {
            if (fillDepth < 100) {
                fillDepth++;
                updateHollowButtonState();
                saveCachedSettings();
            }
        }).bounds(centerX + buttonWidth / 2 - smallButtonWidth, currentY, smallButtonWidth, buttonHeight).build();
        this.addRenderableWidget(fillDepthPlusButton);
        currentY += spacing + extraSpacing;
        
        // Place Torches toggle
        this.torchButton = CycleButton.onOffBuilder()
            .withInitialValue(placeTorches)
            .create(centerX - buttonWidth / 2, currentY, buttonWidth, buttonHeight,
                Component.translatable("gui.easyplatform.place_torches"),
                (button, value) -> {
                    placeTorches = value;
                    saveCachedSettings();
                });
        this.addRenderableWidget(torchButton);
        currentY += spacing;
        
        // Hollow toggle
        this.hollowButton = CycleButton.onOffBuilder()
            .withInitialValue(hollow)
            .create(centerX - buttonWidth / 2, currentY, buttonWidth, buttonHeight,
                Component.translatable("gui.easyplatform.hollow"),
                (button, value) -> {
                    hollow = value;
                    saveCachedSettings();
                });
        this.addRenderableWidget(hollowButton);
        currentY += spacing + scaled(10);
        
        // Confirm button
        this.confirmButton = Button.builder(
            Component.translatable("gui.easyplatform.confirm"),
            button -> onConfirm()
        ).bounds(centerX - buttonWidth / 2, currentY, buttonWidth / 2 - 5, buttonHeight).build();
        // Confirm and Cancel share one row: each is half the width less 5, leaving a 10-pixel gap
        // centered on centerX.
        this.addRenderableWidget(confirmButton);
        
        // Cancel button
        this.cancelButton = Button.builder(
            Component.translatable("gui.easyplatform.cancel"),
            button -> onClose()
        ).bounds(centerX + 5, currentY, buttonWidth / 2 - 5, buttonHeight).build();
        this.addRenderableWidget(cancelButton);
        
        // Brings the enabled states in line with the loaded values; a cached fill depth below 4
        // also turns hollow off here.
        updateButtonStates();
        updateHollowButtonState();

        // Show preview for the current schematic
        updateBorderPreview(selectedSchematic);
    }
    
    /**
     * Called by a list entry on left click; it keeps the field, the preview and the cache in step
     * with the selection.
     */
    public void onSchematicSelected(String schematicName) {
        this.selectedSchematic = schematicName;
        updateBorderPreview(schematicName);
        saveCachedSettings();
    }
    
    /**
     * Only the chunk radius of the size is used; the vertical extent of the preview comes from
     * config. A name with no known size falls back to the same config-based size as "default".
     */
    private void updateBorderPreview(String schematicName) {
        // Get schematic size
        var schematicSize = schematicSizes.get(schematicName);
        if (schematicSize == null) {
            // Use default size based on config
            int defaultChunkRadius = PlatformConfig.HORIZONTAL_CHUNK_RADIUS.get();
            schematicSize = new SchematicListPacket.SchematicSize(
                defaultChunkRadius, 
                (defaultChunkRadius * 2 + 1) * 16, 
                (defaultChunkRadius * 2 + 1) * 16
            );
        }
        
        // Get config values
        int verticalDown = PlatformConfig.VERTICAL_DOWN.get();
        int verticalUp = PlatformConfig.VERTICAL_UP.get();
        
        // Replace existing preview at the same position
        ClientBorderRenderer.removeBorder(platformPos);
        ClientBorderRenderer.addBorder(platformPos, schematicSize.chunkRadius(), verticalDown, verticalUp);
    }
    
    /**
     * The null check covers calls made before init has created the buttons.
     */
    private void updateButtonStates() {
        if (clearHeightMinusButton != null) {
            clearHeightMinusButton.active = clearAbove;
            clearHeightPlusButton.active = clearAbove;
        }
    }
    
    /**
     * A depth of 4 keeps hollow available; lowering it to 3 disables the toggle and switches
     * hollow off in both the field and the button.
     */
    private void updateHollowButtonState() {
        if (hollowButton != null) {
            // Hollow requires fill depth >= 4
            hollowButton.active = fillDepth >= 4;
            if (fillDepth < 4 && hollow) {
                hollow = false;
                hollowButton.setValue(false);
            }
        }
    }
    
    /**
     * The hollow value is sent only when fillDepth is at least 4, so the server never gets hollow
     * with a shallower fill.
     */
    private void onConfirm() {
        // Ensure we use the properly selected schematic from the list widget
        SchematicListWidget.SchematicEntry selected = schematicList.getSelected();
        if (selected != null) {
            selectedSchematic = selected.getSchematicName();
        }
        
        // Send packet to server
        NetworkHandler.sendToServer(new PlatformGenerationPacket(
            platformPos, 
            selectedSchematic, 
            clearAbove, 
            clearHeight, 
            fillDepth, 
            placeTorches, 
            fillDepth >= 4 ? hollow : false
        ));
        
        // Clear the cached settings after confirming
        PlatformGUICache.removeSettings(platformPos);
        
        // Clear the borders for this position now that we're done
        ClientBorderRenderer.removeBorder(platformPos);
        
        this.onClose();
    }
    
    /**
     * Runs for Cancel, Escape and Confirm, so the current values are saved whenever the screen
     * closes.
     */
    @Override
    public void onClose() {
        // Save current settings after closing
        super.onClose();
        saveCachedSettings();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Widgets are drawn first, so the labels drawn afterwards sit on top of them.
        super.render(graphics, mouseX, mouseY, partialTick);
        
        int centerX = this.width / 2;
        graphics.drawCenteredString(this.font, this.title, centerX, scaled(TITLE_Y), 0xFFFFFF);
        
        // Draw labels
        graphics.drawCenteredString(this.font, 
            Component.translatable("gui.easyplatform.schematic_list"), 
            centerX, scaled(LIST_LABEL_Y), 0xFFFFFF);
        
        // The label is placed in the same row as the - button, centered between the - and +
        // buttons.
        int clearHeightTextY = clearHeightMinusButton.getY() + scaled(CLEAR_HEIGHT_TEXT_OFFSET);
        graphics.drawCenteredString(this.font,
            Component.translatable("gui.easyplatform.clear_height", clearHeight),
            centerX, clearHeightTextY, 0xAAAAAA);
        
        int fillDepthTextY = fillDepthMinusButton.getY() + scaled(FILL_DEPTH_TEXT_OFFSET);
        graphics.drawCenteredString(this.font,
            Component.translatable("gui.easyplatform.fill_depth", fillDepth),
            centerX, fillDepthTextY, 0xAAAAAA);
        
        // Draw hollow hint if disabled
        if (fillDepth < 4 && hollowButton != null) {
            // Places the hint scaled(22) below the top of the hollow button, just under it.
            int hollowHintY = hollowButton.getY() + scaled(HINT_Y_OFFSET - 8);
            graphics.drawCenteredString(this.font,
                Component.translatable("gui.easyplatform.hollow_hint"),
                centerX, hollowHintY, 0xFF6666);
        }
        
        // Show selected schematic size info at the bottom of the screen
        if (selectedSchematic != null) {
            var size = schematicSizes.get(selectedSchematic);
            // No size line is shown for "default", even though its size is always in the map.
            if (size != null && !selectedSchematic.equals("default")) {
                // The § prefix is a Minecraft formatting code that colors the text gray.
                String sizeText = String.format("§7Size: %dx%d (Radius: %d chunks)", 
                    size.sizeX(), size.sizeZ(), size.chunkRadius());
                // At a height of 300 and a scale of about 0.85, scaled(30) is 25, so the line sits
                // at y = 300 - 25 - 30 = 245.
                graphics.drawCenteredString(this.font, 
                    Component.literal(sizeText), 
                    centerX, this.height - scaled(HINT_Y_OFFSET) - 30, 0x888888);
            }
        }
    }
    
    /**
     * Returning false keeps a single-player game running while the screen is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }
    
    /**
     * Custom list widget for schematic selection
     */
    public static class SchematicListWidget extends ObjectSelectionList<SchematicListWidget.SchematicEntry> {
        
        /**
         * y0 is the top edge of the list and itemHeight is the height of each row; the x position
         * is set afterwards with setX.
         */
        public SchematicListWidget(Minecraft minecraft, int width, int height, int y0, int itemHeight) {
            super(minecraft, width, height, y0, itemHeight);
        }
        
        /**
         * Makes the protected addEntry available to the screen.
         */
        public void addSchematicEntry(SchematicEntry entry) {
            this.addEntry(entry);
        }
        
        @Override
        public int getRowWidth() {
            // Leaves a 10-pixel margin so the rows do not run under the scrollbar.
            return this.width - 10;
        }
        
        @Override
        protected int getScrollbarPosition() {
            // Puts the scrollbar 6 pixels in from the list's right edge.
            return this.getX() + this.width - 6;
        }
        
        public static class SchematicEntry extends ObjectSelectionList.Entry<SchematicEntry> {
            
            private final String schematicName;
            /**
             * Used to tell in render whether this entry is the current selection.
             */
            private final SchematicListWidget parentList;
            /**
             * Receives the click callback so the screen can update its state and the preview.
             */
            private final PlatformConfigScreen parentScreen;
            
            public SchematicEntry(String schematicName, SchematicListWidget parentList, PlatformConfigScreen parentScreen) {
                this.schematicName = schematicName;
                this.parentList = parentList;
                this.parentScreen = parentScreen;
            }
            
            public String getSchematicName() {
                return schematicName;
            }
            
            @Override
            public Component getNarration() {
                // The raw name is narrated, including the untranslated "default".
                return Component.literal(schematicName);
            }
            
            /**
             * Text is centered in the row by offsetting (height - 9)/2, where 9 is the font line
             * height; a 16-pixel row gives a 3-pixel offset.
             */
            @Override
            public void render(GuiGraphics graphics, int index, int top, int left, int width, int height,
                             int mouseX, int mouseY, boolean isMouseOver, float partialTick) {
                String displayText = schematicName;
                // Only "default" is translated, and it is cut to width - 10 pixels; other names
                // are drawn as given.
                if ("default".equals(schematicName)) {
                    // Use localized string for 'default'
                    displayText = Minecraft.getInstance().font.plainSubstrByWidth(
                        Component.translatable("gui.easyplatform.schematic_default").getString(), width - 10);
                }
                
                // Highlight if selected
                int textColor = 0xFFFFFF;
                // Checking the selection first means a selected row keeps its stronger 0x80-alpha
                // highlight even when the mouse is over it; hover alone gets 0x40.
                if (parentList.getSelected() == this) {
                    textColor = 0xFFFF00;
                    graphics.fill(left, top, left + width, top + height, 0x80808080);
                } else if (isMouseOver) {
                    textColor = 0xFFFFAA;  // Light yellow on hover
                    graphics.fill(left, top, left + width, top + height, 0x40808080);
                }
                
                // Draw text, centered vertically with padding
                graphics.drawString(Minecraft.getInstance().font, displayText, left + 5, top + (height - 9) / 2, textColor);
            }
            
            @Override
            public boolean mouseClicked(double mouseX, double mouseY, int button) {
                // Only the left mouse button selects; returning true consumes the click, while
                // other buttons fall through.
                if (button == 0) {  // Left click
                    parentList.setSelected(this);
                    parentScreen.onSchematicSelected(schematicName);
                    return true;
                }
                return false;
            }
        }
    }
}
