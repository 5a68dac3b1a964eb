/*
 * Runs a client-side shop screen: a four-column, ten-row grid of shop items with a detail panel
 * where the player picks a quantity and then buys or sells. The layout method sets the geometry
 * fields. Rendering, clicks, drags and wheel scrolling all reuse those fields, so it must run
 * before the first render, which dereferences searchBox. Every handler rebuilds the same filtered
 * list from shopItems, using the buy/sell tab, the search text and the Tacz category. Because they
 * all filter the same way, a cell index computed while drawing matches the one computed on click.
 * Buy and sell requests go to the server as packets carrying the item's index in shopItems, the
 * quantity, and which shop list is active.
 */
package net.dornelix.dayx.shop;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.dornelix.dayx.network.ModNetwork;
import net.dornelix.dayx.network.PurchaseItemPacket;
import net.dornelix.dayx.network.SellItemPacket;
import net.dornelix.dayx.util.TaczIntegration;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

// 商店界面 - 显示商品列表和购买界面
public class ShopScreen extends Screen {
    /**
     * Supplies both the owner (f_35978_) used for coin lookups and the slots scanned when counting
     * owned items for the sell panel.
     */
    private final Inventory playerInventory;
    /**
     * Replaced as a whole when the shop is switched. The position of selectedItem in this list is
     * the index sent to the server, so the list must not be reordered while an item is selected.
     */
    private List<ShopItem> shopItems;
    /**
     * Compared by reference everywhere: for the highlight in the grid, for the toggle on a second
     * click, and when searching shopItems for the index to send.
     */
    private ShopItem selectedItem;
    /**
     * Counts items, not rows, from the top of the filtered list. The wheel, page and drag handlers
     * only ever change it by multiples of COLUMNS, so the first visible cell always starts a grid
     * row. Any change to the tab, the search text, the category or the shop resets it to 0.
     */
    private int scrollOffset = 0;
    /**
     * Both drag flags are set by a press on a scrollbar thumb and cleared on any button release.
     * While one is set, the drag handler moves the matching offset.
     */
    private boolean isDragging = false;
    private boolean isDraggingCategory = false;
    /**
     * Forty cells as ten rows of COLUMNS (4). The row count used by drawing, hit-testing and
     * scrolling is always derived as MAX_VISIBLE_ITEMS / COLUMNS.
     */
    private final int MAX_VISIBLE_ITEMS = 40;
    /**
     * Shared by the buy and sell panels. It starts at 1, is reset to 1 whenever a different item
     * is selected, and the minus button never takes it below 1. The sell panel and attemptSell cap
     * it at the owned count rather than changing it.
     */
    private int purchaseQuantity = 1;
    /**
     * Copied from buyTabActive when an item is selected. For a sellable item it decides both which
     * panel is drawn and which row height the detail click handler uses for the plus and minus
     * buttons.
     */
    private boolean isBuyMode = true;
    /**
     * The draw helpers for the detail panel take no mouse arguments. They read these two fields,
     * which the mouse-move handler refreshes, to decide hover colours.
     */
    private int mouseXPos = 0;
    private int mouseYPos = 0;
    /**
     * Selects the list filter: true shows items whose canSell() is false, and false shows sellable
     * items.
     */
    private boolean buyTabActive = true;
    /**
     * Holds the search box value as of the last render. A mismatch with the box is how a change in
     * the typed text is detected.
     */
    private String searchText = "";
    private EditBox searchBox;
    /**
     * Recomputed on every render from the filtered list and shown under the tab buttons.
     */
    private int totalItemCount = 0;
    // 商店切换相关变量
    private boolean isRegularShop = true; // true: 普通商店, false: TACZ商店
    /**
     * Holds one of the nine category names. "all" turns the category test off, and the filter only
     * applies while isRegularShop is false.
     */
    private String taczCategoryFilter = "all"; // TACZ商店当前选中的分类
    /**
     * Horizontal pixel shift of the category strip, clamped to 0..maxOffset. With the current
     * sizes maxOffset is 580 - 320 = 260.
     */
    private int categoryScrollOffset = 0; // 分类按钮的滚动偏移量
    // 商店切换按钮位置
    private int regularShopBtnX, regularShopBtnY, regularShopBtnWidth, regularShopBtnHeight;
    /**
     * The shop-switch and category geometry is only assigned when TaczIntegration.isTaczLoaded()
     * is true. Every use of it is guarded by the same check or by isRegularShop being false.
     */
    private int taczShopBtnX, taczShopBtnY, taczShopBtnWidth, taczShopBtnHeight;
    // 分类按钮位置数组
    private int[][] categoryBtnPositions = new int[9][4]; // 9个分类，每个4个参数 [x, y, width, height]
    // 分类按钮滚动区域位置
    private int categoryScrollX, categoryScrollY, categoryScrollWidth, categoryScrollHeight;

    // 界面布局参数
    private int listX, listY, listWidth, listHeight;
    /**
     * The detail panel shares the list's top edge and height, so the buy and sell button rows line
     * up with the list bottom.
     */
    private int detailX, detailY, detailWidth, detailHeight;
    /**
     * One cell pitch is COLUMN_WIDTH plus a 5-pixel gap, 90 in total. Four columns from a 5-pixel
     * inset end at 5 + 3 * 90 + 85 = 360, inside the 365-wide list.
     */
    private final int COLUMN_WIDTH = 85;
    private final int ITEM_HEIGHT = 22;
    private final int COLUMNS = 4;

    /**
     * Opens on the regular list with nothing selected. The Tacz list is only loaded by
     * switchToTaczShop.
     */
    public ShopScreen(Inventory playerInventory) {
        super(Component.m_237115_("gui.dayx.shop"));
        this.playerInventory = playerInventory;
        this.shopItems = ShopItem.getDefaultShopItems();
        this.selectedItem = null;
    }

    /**
     * Computes all list, detail, button and category geometry, then creates the search box and the
     * close button. Because the fields are recomputed here from f_96543_ and f_96544_, each run
     * recentres the layout.
     */
    @Override
    protected void m_7856_() {
        // For example, if f_96543_ is 900, listX = (900 - 750) / 2 + 75 = 150. The top edge is
        // fixed at 65 so that the shop buttons (y 20), the search box (y 45) and the category
        // strip fit above it.
        listX = (this.f_96543_ - 750) / 2 + 75;
        listY = 65;
        listWidth = 365;
        listHeight = 230;

        // A 20-pixel gap separates list and detail. With listX 150 the detail panel spans
        // 535..735.
        detailX = listX + listWidth + 20;
        detailY = listY;
        detailWidth = 200;
        detailHeight = listHeight;

        // 创建搜索框，放在详情区域上方
        this.searchBox = new EditBox(this.f_96547_, detailX, detailY - 20, detailWidth, 16, Component.m_237115_("gui.dayx.shop.search"));
        this.searchBox.m_94199_(50);
        this.searchBox.m_94182_(true);
        this.searchBox.m_94202_(0xFFFFFF);
        this.searchBox.m_257771_(Component.m_237115_("gui.dayx.shop.search.hint"));
        this.m_142416_(this.searchBox);

        // 如果装了TACZ，添加商店切换按钮
        if (TaczIntegration.isTaczLoaded()) {
            // 商店切换按钮布局 - 放在搜索框上方
            int shopBtnWidth = 100;
            int shopBtnHeight = 20;
            int shopBtnGap = 10;

            int shopBtnStartX = detailX; // 与搜索框左边对齐
            // detailY - 45 puts both shop buttons at y 20, above the search box at detailY - 20.
            int shopBtnY = detailY - 45; // 在搜索框上方

            // 设置商店切换按钮位置
            // 普通商店按钮在左边，TACZ商店按钮在右边
            regularShopBtnX = shopBtnStartX; // 普通商店按钮在左边
            regularShopBtnY = shopBtnY;
            regularShopBtnWidth = shopBtnWidth;
            regularShopBtnHeight = shopBtnHeight;
            // The Tacz button sits 110 pixels right of the regular one: its 100-pixel width plus
            // the 10-pixel gap.
            taczShopBtnX = shopBtnStartX + shopBtnWidth + shopBtnGap; // TACZ商店按钮在右边
            taczShopBtnY = shopBtnY;
            taczShopBtnWidth = shopBtnWidth;
            taczShopBtnHeight = shopBtnHeight;
            // 分类按钮显示在列表上方
            int catBtnY = 45;
            int catBtnWidth = 60;
            int catBtnHeight = 16;
            int catBtnGap = 5;
            // The order of this array fixes the row index into categoryBtnPositions. The same
            // literal is repeated in the render, click, drag and wheel handlers, so all copies
            // must stay identical or hit-tests and labels will refer to different categories.
            String[] categories = {"all", "pistol", "rifle", "sniper", "smg", "shotgun", "machinegun", "ammo", "attachment"};
            // 可滚动区域的起始X坐标就是listX
            categoryScrollX = listX;
            categoryScrollY = catBtnY;
            // The visible strip is five buttons wide: 5 * 60 + 4 * 5 = 320. The full set of nine
            // needs 9 * 65 - 5 = 580, which is why the strip scrolls.
            categoryScrollWidth = 5 * catBtnWidth + 4 * catBtnGap; // 显示5个按钮的宽度
            categoryScrollHeight = catBtnHeight;
            // 初始化分类按钮位置数组
            for (int i = 0; i < categories.length; i++) {
                // Positions are stored unscrolled. The last button starts at categoryScrollX + 8 *
                // 65 = +520, past the 320-pixel strip, and only becomes visible once the offset
                // reaches 260, where it ends exactly at the strip edge.
                categoryBtnPositions[i][0] = categoryScrollX + i * (catBtnWidth + catBtnGap); // x位置
                categoryBtnPositions[i][1] = catBtnY;                  // y位置
                categoryBtnPositions[i][2] = catBtnWidth;             // 宽度
                categoryBtnPositions[i][3] = catBtnHeight;            // 高度
            }
        }

        // 计算整个列表+详情区域的总宽度并居中
        int listAreaWidth = listWidth + 20 + detailWidth; // 列表宽度 + 间距 + 详情宽度
        // The close button is centred on the list-plus-detail span of 365 + 20 + 200 = 585. With
        // listX 150 it starts at 150 + 292 - 100 = 342, and its centre of 442 matches the span's
        // centre of about 442.5.
        Button closeButton = Button.m_253074_(Component.m_237115_("gui.dayx.shop.close"), button -> this.m_7379_())
                .m_252987_(listX+listAreaWidth/2-100, this.f_96544_ - 30, 200, 20)
                .m_253136_();
        this.m_142416_(closeButton);
    }

    /**
     * Draws the whole screen in a fixed order: the title and coins, the shop buttons and scrolled
     * categories, the item grid and its scrollbar, the tab buttons with their underline and item
     * count, then the detail panel. It also detects search edits, because no text listener is
     * registered.
     */
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        guiGraphics.m_280168_();
        this.searchBox.m_94120_();

        // New search text may leave the old offset past the end of the filtered list, and the
        // selection may no longer be listed. So both are reset as soon as the box value differs
        // from the cached copy.
        if (!this.searchBox.m_94155_().equals(searchText)) {
            searchText = this.searchBox.m_94155_();
            scrollOffset = 0;
            selectedItem = null;
        }

        // 绘制标题
        guiGraphics.m_280137_(this.f_96547_, Component.m_237115_("gui.dayx.shop").getString(), this.f_96543_ / 2, 15, 0xFFFFFF);

        // 绘制玩家硬币数量
        int playerCoins = PlayerShopData.getCoins(playerInventory.f_35978_);
        // The section-sign prefixes are Minecraft formatting codes that colour the coin icon and
        // the number differently.
        String coinsText = "§6💰 §e" + playerCoins;
        guiGraphics.m_280137_(this.f_96547_, coinsText, this.f_96543_ / 2, 27, 0xFFFFFF);

        // 如果装了TACZ，绘制商店切换按钮
        if (TaczIntegration.isTaczLoaded()) {
            // 绘制普通商店按钮（和购买按钮样式一样）
            boolean isRegularSelected = isRegularShop;
            // The hit box is inclusive on both edges. The click handler uses the same comparisons,
            // so the hover highlight and the click area match.
            boolean isRegularHovered = mouseX >= regularShopBtnX && mouseX <= regularShopBtnX + regularShopBtnWidth &&
                    mouseY >= regularShopBtnY && mouseY <= regularShopBtnY + regularShopBtnHeight;

            // Selection wins over hover, so the active shop keeps its colour even under the
            // cursor. Only unselected buttons lighten from 0x444444 to 0x666666.
            int regularColor = isRegularSelected ? 0x55FF55 : (isRegularHovered ? 0x666666 : 0x444444);
            guiGraphics.m_280509_(regularShopBtnX, regularShopBtnY, regularShopBtnX + regularShopBtnWidth, regularShopBtnY + regularShopBtnHeight, regularColor);
            // The four 0xFFFFFFFF calls are one-pixel strips hugging the top, bottom, left and
            // right edges. The same pattern recurs for every hoverable button below.
            if (isRegularHovered) {
                // 绘制特殊白色边框
                guiGraphics.m_280509_(regularShopBtnX -1, regularShopBtnY -1, regularShopBtnX + regularShopBtnWidth + 1, regularShopBtnY + 1, 0xFFFFFFFF);
                guiGraphics.m_280509_(regularShopBtnX -1, regularShopBtnY + regularShopBtnHeight, regularShopBtnX + regularShopBtnWidth + 1, regularShopBtnY + regularShopBtnHeight + 1, 0xFFFFFFFF);
                guiGraphics.m_280509_(regularShopBtnX -1, regularShopBtnY, regularShopBtnX, regularShopBtnY + regularShopBtnHeight, 0xFFFFFFFF);
                guiGraphics.m_280509_(regularShopBtnX + regularShopBtnWidth, regularShopBtnY, regularShopBtnX + regularShopBtnWidth + 1, regularShopBtnY + regularShopBtnHeight, 0xFFFFFFFF);
            }

            // The active shop's label gets the green formatting code, in addition to its
            // background colour.
            String regularText = isRegularSelected ? "§a" + Component.m_237115_("gui.dayx.shop.regular").getString() : Component.m_237115_("gui.dayx.shop.regular").getString();
            guiGraphics.m_280137_(this.f_96547_, regularText, regularShopBtnX + regularShopBtnWidth / 2, regularShopBtnY + 7, 0xFFFFFF);

            // 绘制TACZ商店按钮
            boolean isTACZSelected = !isRegularShop;
            boolean isTACZHovered = mouseX >= taczShopBtnX && mouseX <= taczShopBtnX + taczShopBtnWidth &&
                    mouseY >= taczShopBtnY && mouseY <= taczShopBtnY + taczShopBtnHeight;

            int taczColor = isTACZSelected ? 0xFFAA00 : (isTACZHovered ? 0x666666 : 0x444444);
            guiGraphics.m_280509_(taczShopBtnX, taczShopBtnY, taczShopBtnX + taczShopBtnWidth, taczShopBtnY + taczShopBtnHeight, taczColor);
            if (isTACZHovered) {
                // 绘制特殊白色边框
                guiGraphics.m_280509_(taczShopBtnX -1, taczShopBtnY -1, taczShopBtnX + taczShopBtnWidth + 1, taczShopBtnY + 1, 0xFFFFFFFF);
                guiGraphics.m_280509_(taczShopBtnX -1, taczShopBtnY + taczShopBtnHeight, taczShopBtnX + taczShopBtnWidth + 1, taczShopBtnY + taczShopBtnHeight + 1, 0xFFFFFFFF);
                guiGraphics.m_280509_(taczShopBtnX -1, taczShopBtnY, taczShopBtnX, taczShopBtnY + taczShopBtnHeight, 0xFFFFFFFF);
                guiGraphics.m_280509_(taczShopBtnX + taczShopBtnWidth, taczShopBtnY, taczShopBtnX + taczShopBtnWidth + 1, taczShopBtnY + taczShopBtnHeight, 0xFFFFFFFF);
            }

            String taczText = isTACZSelected ? "§a" + Component.m_237115_("gui.dayx.shop.tacz").getString() : Component.m_237115_("gui.dayx.shop.tacz").getString();
            guiGraphics.m_280137_(this.f_96547_, taczText, taczShopBtnX + taczShopBtnWidth / 2, taczShopBtnY + 7, 0xFFFFFF);

            // 如果是TACZ商店，绘制分类按钮
            if (!isRegularShop) {
                String[] categories = {"all", "pistol", "rifle", "sniper", "smg", "shotgun", "machinegun", "ammo", "attachment"};
                int catBtnWidth = 60;
                int catBtnGap = 5;
                // 9 * (60 + 5) - 5 = 580 pixels; the trailing gap after the last button is not
                // counted.
                int totalCatWidth = categories.length * (catBtnWidth + catBtnGap) - catBtnGap;

                // 绘制背景
                guiGraphics.m_280509_(categoryScrollX, categoryScrollY, categoryScrollX + categoryScrollWidth, categoryScrollY + categoryScrollHeight + 3, 0x40000000);

                // 裁剪
                double guiScale = Minecraft.m_91087_().m_91268_().m_85449_();
                // These values are window pixels. RenderSystem.enableScissor measures y from the
                // bottom of the window, so the strip's bottom edge (categoryScrollY + height + 3)
                // is flipped against f_96544_ before everything is multiplied by guiScale. The
                // extra 3 pixels keep the area under the buttons inside the clip.
                int sx = (int) (categoryScrollX * guiScale);
                int sy = (int) ((this.f_96544_ - (categoryScrollY + categoryScrollHeight + 3)) * guiScale);
                int sw = (int) (categoryScrollWidth * guiScale);
                int sh = (int) ((categoryScrollHeight + 3) * guiScale);
                // The scissor hides any translated button that falls outside the 320-pixel strip.
                // It must be disabled again after the loop, or later drawing would be clipped too.
                RenderSystem.enableScissor(sx, sy, sw, sh); 

                // 平移
                PoseStack poseStack = guiGraphics.m_280168_();
                // The push and translate shift every button left by categoryScrollOffset while
                // their stored positions stay unscrolled. The pop at the end of the loop restores
                // the pose for the rest of the frame.
                poseStack.m_85836_();
                poseStack.m_252880_(-categoryScrollOffset, 0.0F, 0.0F);

                // 绘制分类按钮
                for (int i = 0; i < categories.length; i++) {
                    int x = categoryBtnPositions[i][0];
                    int y = categoryBtnPositions[i][1];
                    int w = categoryBtnPositions[i][2];
                    int h = categoryBtnPositions[i][3];

                    // Buttons are drawn shifted left by the offset, so the mouse is shifted right
                    // by the same amount before comparing with the stored positions. For example,
                    // with offset 130 and the cursor at strip x 10, it tests x 140, which is the
                    // third button.
                    boolean isCatHovered = mouseX + categoryScrollOffset >= x && mouseX + categoryScrollOffset <= x + w &&
                            mouseY >= y && mouseY <= y + h;
                    boolean isCatSelected = taczCategoryFilter.equals(categories[i]);

                    int catColor = isCatSelected ? 0xFFAA00 : (isCatHovered ? 0x666666 : 0x444444);
                    guiGraphics.m_280509_(x, y, x + w, y + h, catColor);

                    if (isCatHovered) {
                        // 绘制特殊白色边框
                        guiGraphics.m_280509_(x-1, y-1, x+w+1, y+1, 0xFFFFFFFF);  // 顶边
                        guiGraphics.m_280509_(x-1, y+h, x+w+1, y+h+1, 0xFFFFFFFF); // 底边
                        guiGraphics.m_280509_(x-1, y, x, y+h, 0xFFFFFFFF);        // 左边
                        guiGraphics.m_280509_(x+w, y, x+w+1, y+h, 0xFFFFFFFF);    // 右边
                    }

                    // Each label comes from a translation key built from the category name, so
                    // every entry in the array needs a matching key.
                    String catName = Component.m_237115_("gui.dayx.shop.category." + categories[i]).getString();
                    if (isCatSelected) {
                        catName = "§a" + catName;
                    }
                    guiGraphics.m_280137_(this.f_96547_, catName, x + w / 2, y + 5, 0xFFFFFF);
                }

                // Popping before disabling the scissor pairs each call with the one made before
                // the loop. The scrollbar below is drawn in untranslated coordinates.
                poseStack.m_85849_();
                RenderSystem.disableScissor();

                // 绘制滚动条（如果需要）
                if (totalCatWidth > categoryScrollWidth) {
                    // With the current sizes the thumb is 320 * 320 / 580 = 176 pixels; the floor
                    // of 20 only matters for much longer strips. It moves over the remaining 144
                    // pixels as the offset goes from 0 to 260.
                    int scrollBarWidth = Math.max(20, categoryScrollWidth * categoryScrollWidth / totalCatWidth);
                    int maxOffset = totalCatWidth - categoryScrollWidth;
                    // For example, at offset 130: 144 * 130 / 260 = 72, so the thumb starts 72
                    // pixels into the strip. At offset 260 it ends flush with the right edge.
                    int barX = categoryScrollX + (categoryScrollWidth - scrollBarWidth) * categoryScrollOffset / maxOffset;

                    // 将滚动条放在下方
                    int scrollBarY = categoryScrollY + categoryScrollHeight + 1;
                    int scrollBarHeight = 2;

                    // 绘制背景
                    guiGraphics.m_280509_(categoryScrollX, scrollBarY, categoryScrollX + categoryScrollWidth, scrollBarY + scrollBarHeight, 0x30FFFFFF);
                    // 绘制滚动条
                    guiGraphics.m_280509_(barX, scrollBarY, barX + scrollBarWidth, scrollBarY + scrollBarHeight, 0xFFFFFFFF);
                }
            }
        }

        guiGraphics.m_280509_(listX, listY, listX + listWidth, listY + listHeight, 0x80000000);

        // The same filter loop appears in the click, drag and wheel handlers. Any change to these
        // rules must be made in all four places, or clicks would pick different items from the
        // ones drawn.
        List<ShopItem> filteredItems = new ArrayList<>();
        for (ShopItem item : shopItems) {
            // 显示过滤逻辑：购买模式显示不可出售的商品，出售模式显示可出售的商品
            boolean showItem = buyTabActive ? !item.canSell() : item.canSell();

            // Case-insensitive substring match on the display name; empty search text matches
            // every item.
            boolean matchesSearch = searchText.isEmpty() || item.getName().toLowerCase().contains(searchText.toLowerCase());

            // 分类过滤（仅在TACZ商店中生效）
            boolean matchesCategory = true;
            // In the regular shop this test is skipped, so a category chosen earlier in the Tacz
            // shop has no effect there.
            if (!isRegularShop && !taczCategoryFilter.equals("all")) {
                matchesCategory = item.matchesTaczCategory(taczCategoryFilter);
            }

            if (showItem && matchesSearch && matchesCategory) {
                filteredItems.add(item);
            }
        }

        // Rows are MAX_VISIBLE_ITEMS / COLUMNS = 10. The loop stops at 40 cells or at the end of
        // the list, whichever comes first; an empty list draws no cells.
        totalItemCount = filteredItems.size();
        int rows = MAX_VISIBLE_ITEMS / COLUMNS;
        for (int i = 0; i < MAX_VISIBLE_ITEMS && i + scrollOffset < filteredItems.size(); i++) {
            int itemIndex = i + scrollOffset;
            ShopItem item = filteredItems.get(itemIndex);
            // For example, slot 13 is column 1, row 3. Its cell starts at listX + 5 + 90 = listX +
            // 95 and listY + 5 + 66 = listY + 71.
            int col = i % COLUMNS, row = i / COLUMNS;
            int itemX = listX + 5 + col * (COLUMN_WIDTH + 5), itemY = listY + 5 + row * ITEM_HEIGHT;
            boolean isHovered = mouseX >= itemX && mouseX <= itemX + COLUMN_WIDTH && mouseY >= itemY && mouseY <= itemY + ITEM_HEIGHT;

            // The selected item gets a stronger translucent overlay than a hovered one. Because
            // the comparison is by reference, selection survives scrolling as long as the item
            // stays in the filtered list.
            if (item == selectedItem) {
                guiGraphics.m_280509_(itemX - 2, itemY - 2, itemX + COLUMN_WIDTH - 2, itemY + ITEM_HEIGHT - 2, 0x40FFFFFF);
            } else if (isHovered) {
                guiGraphics.m_280509_(itemX - 2, itemY - 2, itemX + COLUMN_WIDTH - 2, itemY + ITEM_HEIGHT - 2, 0x20FFFFFF);
            }

            ItemStack itemStack = item.getItemStack();
            guiGraphics.m_280480_(itemStack, itemX + 3, itemY + 3);
            String itemName = item.getName();
            int maxNameWidth = 60;
            // Names wider than 60 are shortened to 50 and "..." is appended; the 10 spare units
            // leave room for the dots.
            if (this.f_96547_.m_92895_(itemName) > maxNameWidth) {
                itemName = this.f_96547_.m_92834_(itemName, maxNameWidth - 10) + "...";
            }
            guiGraphics.m_280488_(this.f_96547_, itemName, itemX + 22, itemY + 5, 0xFFFFFF);

            String priceText = "§6" + item.getPrice() + "💰";
            guiGraphics.m_280488_(this.f_96547_, priceText, itemX + 22, itemY + 14, 0xFFFF55);

            // The separator goes under a cell only when it is not in the last visible row and an
            // item exists directly below it (index + COLUMNS). Bottom cells of a short list
            // therefore get no trailing line.
            if (row < rows - 1 && itemIndex + COLUMNS < filteredItems.size()) {
                int lineY = itemY + ITEM_HEIGHT - 1;
                guiGraphics.m_280509_(itemX, lineY, itemX + COLUMN_WIDTH, lineY + 1, 0x30FFFFFF);
            }
        }
        // A scrollbar only appears when more than 40 items pass the filter. The click and drag
        // handlers use the same threshold before treating the bar area as a scrollbar.
        if (filteredItems.size() > MAX_VISIBLE_ITEMS) {
            int scrollBarY = listY;
            int scrollBarHeight = listHeight;

            // The offset is converted from items to rows, and the total row count is rounded up.
            // For example, 57 items give 15 rows, so 10 visible rows leave 5 rows of scroll. The
            // bar sits at listX + 351, 12 wide, inside the 14-pixel margin that item clicks
            // ignore.
            drawScrollbar(guiGraphics, listX + listWidth - 8 - 6, scrollBarY, 12, scrollBarHeight, scrollOffset / COLUMNS, (filteredItems.size() + COLUMNS - 1) / COLUMNS, rows);
        }

        // 购买/出售过滤按钮 - 居中放置在列表正下方
        int filterBtnY = listY + listHeight + 5;
        int filterBtnWidth = 100;
        int filterBtnHeight = 20;
        int filterBtnGap = 10;
        // The two tabs are centred on the list's midpoint with a 10-pixel gap. With listWidth 365
        // the buy tab starts at listX + 182 - 100 - 5 = listX + 77 and the sell tab at listX +
        // 187.
        int buyFilterBtnX = listX + listWidth / 2 - filterBtnWidth - filterBtnGap / 2;
        int sellFilterBtnX = listX + listWidth / 2 + filterBtnGap / 2;

        // 绘制购买按钮
        boolean buyButtonSelected = buyTabActive;
        boolean buyButtonHovered = mouseX >= buyFilterBtnX && mouseX <= buyFilterBtnX + filterBtnWidth &&
                mouseY >= filterBtnY && mouseY <= filterBtnY + filterBtnHeight;

        // The active tab stays green whether hovered or not; only the inactive tab changes shade
        // on hover.
        int buyBtnColor = buyButtonSelected ? 0x55FF55 : (buyButtonHovered ? 0x666666 : 0x444444);
        guiGraphics.m_280509_(buyFilterBtnX, filterBtnY, buyFilterBtnX + filterBtnWidth, filterBtnY + filterBtnHeight, buyBtnColor);
        if (buyButtonHovered) {
            // 绘制特殊白色边框
            guiGraphics.m_280509_(buyFilterBtnX -1, filterBtnY -1, buyFilterBtnX + filterBtnWidth + 1, filterBtnY + 1, 0xFFFFFFFF);
            guiGraphics.m_280509_(buyFilterBtnX -1, filterBtnY + filterBtnHeight, buyFilterBtnX + filterBtnWidth + 1, filterBtnY + filterBtnHeight + 1, 0xFFFFFFFF);
            guiGraphics.m_280509_(buyFilterBtnX -1, filterBtnY, buyFilterBtnX, filterBtnY + filterBtnHeight, 0xFFFFFFFF);
            guiGraphics.m_280509_(buyFilterBtnX + filterBtnWidth, filterBtnY, buyFilterBtnX + filterBtnWidth + 1, filterBtnY + filterBtnHeight, 0xFFFFFFFF);
        }

        // The active tab is also marked with a "> " prefix. The inactive one gets two spaces so
        // both labels keep the same length.
        String buyButtonText = (buyButtonSelected ? "> " : "  ") + Component.m_237115_("gui.dayx.shop.buyable").getString();
        guiGraphics.m_280137_(this.f_96547_, buyButtonText, buyFilterBtnX + filterBtnWidth / 2, filterBtnY + 7, 0xFFFFFF);

        // 绘制出售按钮
        boolean sellButtonSelected = !buyTabActive;
        boolean sellButtonHovered = mouseX >= sellFilterBtnX && mouseX <= sellFilterBtnX + filterBtnWidth &&
                mouseY >= filterBtnY && mouseY <= filterBtnY + filterBtnHeight;

        int sellBtnColor = sellButtonSelected ? 0x55FF55 : (sellButtonHovered ? 0x666666 : 0x444444);
        guiGraphics.m_280509_(sellFilterBtnX, filterBtnY, sellFilterBtnX + filterBtnWidth, filterBtnY + filterBtnHeight, sellBtnColor);
        if (sellButtonHovered) {
            // 绘制特殊白色边框
            guiGraphics.m_280509_(sellFilterBtnX -1, filterBtnY -1, sellFilterBtnX + filterBtnWidth + 1, filterBtnY + 1, 0xFFFFFFFF);
            guiGraphics.m_280509_(sellFilterBtnX -1, filterBtnY + filterBtnHeight, sellFilterBtnX + filterBtnWidth + 1, filterBtnY + filterBtnHeight + 1, 0xFFFFFFFF);
            guiGraphics.m_280509_(sellFilterBtnX -1, filterBtnY, sellFilterBtnX, filterBtnY + filterBtnHeight, 0xFFFFFFFF);
            guiGraphics.m_280509_(sellFilterBtnX + filterBtnWidth, filterBtnY, sellFilterBtnX + filterBtnWidth + 1, filterBtnY + filterBtnHeight, 0xFFFFFFFF);
        }

        String sellButtonText = (sellButtonSelected ? "> " : "  ") + Component.m_237115_("gui.dayx.shop.sellable").getString();
        guiGraphics.m_280137_(this.f_96547_, sellButtonText, sellFilterBtnX + filterBtnWidth / 2, filterBtnY + 7, 0xFFFFFF);

        // 绘制底部指示杠
        int underlineY = filterBtnY + filterBtnHeight + 2;
        // The underline is inset 15 pixels on each side of the active tab, 70 pixels wide, and
        // sits 2 pixels below the buttons.
        if (buyTabActive) {
            // 购买模式：下划线在购买按钮下方
            int underlineX1 = buyFilterBtnX + 15;
            int underlineX2 = buyFilterBtnX + filterBtnWidth - 15;
            guiGraphics.m_280509_(underlineX1, underlineY, underlineX2, underlineY + 2, 0xFFAA00);
        } else {
            // 出售模式：下划线在出售按钮下方
            int underlineX1 = sellFilterBtnX + 15;
            int underlineX2 = sellFilterBtnX + filterBtnWidth - 15;
            guiGraphics.m_280509_(underlineX1, underlineY, underlineX2, underlineY + 2, 0xFFAA00);
        }

        // 在下划线下面显示共有xx数量物品
        String itemCountText = String.format(Component.m_237115_("gui.dayx.shop.item.count").getString(), totalItemCount);
        guiGraphics.m_280137_(this.f_96547_, itemCountText, listX + listWidth / 2, underlineY + 10, 0xFFFFFF);

        // Without a selection the detail area only shows a grey prompt. The panel code
        // dereferences selectedItem, so it must not run on null.
        if (selectedItem != null) {
            drawItemDetail(guiGraphics, detailX, detailY, detailWidth, detailHeight);
        } else {
            guiGraphics.m_280137_(this.f_96547_, Component.m_237115_("gui.dayx.shop.click.to.view").getString(), detailX + detailWidth / 2, detailY + detailHeight / 2 - 5, 0x888888);
        }

        // Called last so its output is drawn after, and therefore over, everything drawn above.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Draws the panel frame, the item icon, the name and the unit price, then hands the area from
     * 65 pixels down to the buy or sell controls. selectedItem must be non-null.
     */
    private void drawItemDetail(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        // Turning the scissor off and blending on ensures the panel is not clipped by the category
        // strip's scissor. It also lets the 0x99 and 0xAA alpha values of the two backgrounds
        // blend over the screen.
        RenderSystem.disableScissor();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        guiGraphics.m_280509_(x, y, x + width, y + height, 0x99000000);
        guiGraphics.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, 0xAA000000);

        ItemStack itemStack = selectedItem.getItemStack();
        guiGraphics.m_280480_(itemStack, x + width / 2 - 8, y + 10);
        guiGraphics.m_280137_(this.f_96547_, selectedItem.getName(), x + width / 2, y + 35, 0xFFFF55);
        String priceText = String.format(Component.m_237115_("gui.dayx.shop.unit.price").getString(), selectedItem.getPrice());
        guiGraphics.m_280137_(this.f_96547_, priceText, x + width / 2, y + 50, 0xFFFFFF);

        // Items that cannot be sold always get the buy panel. A sellable item gets the sell panel
        // when isBuyMode is false, which is what a selection made in the sell tab sets.
        if (selectedItem.canSell()) {
            if (isBuyMode) {
                drawBuyInterface(guiGraphics, x, y + 65, width, height - 65);
            } else {
                drawSellInterface(guiGraphics, x, y + 65, width, height - 65);
            }
        } else {
            drawBuyInterface(guiGraphics, x, y + 65, width, height - 65);
        }
    }

    /**
     * Lays out a quantity row at y + 15, the total, cost and remaining lines, an affordability
     * line, and a buy button 25 pixels above the bottom. Each position here must match the hit
     * boxes in the click handler.
     */
    private void drawBuyInterface(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        int controlY = y;
        guiGraphics.m_280137_(this.f_96547_, Component.m_237115_("gui.dayx.shop.buy.quantity").getString(), x + width / 2, controlY, 0xFFFFFF);

        int minusBtnX = x + width / 2 - 40;
        int minusBtnY = controlY + 15;
        int btnSize = 20;
        // The plus and minus hover boxes extend 2 pixels beyond the 20-pixel squares. The click
        // handler tests the same widened box (−2 to +22).
        boolean minusHovered = mouseXPos >= minusBtnX - 2 && mouseXPos <= minusBtnX + btnSize + 2 &&
                mouseYPos >= minusBtnY - 2 && mouseYPos <= minusBtnY + btnSize + 2;
        int minusBtnColor = minusHovered ? 0xFF7777 : 0xFF5555;
        guiGraphics.m_280509_(minusBtnX, minusBtnY, minusBtnX + btnSize, minusBtnY + btnSize, minusBtnColor);

        if (minusHovered) {
            // 绘制特殊白色边框
            guiGraphics.m_280509_(minusBtnX -1, minusBtnY -1, minusBtnX + btnSize + 1, minusBtnY + 1, 0xFFFFFFFF);
            guiGraphics.m_280509_(minusBtnX -1, minusBtnY + btnSize, minusBtnX + btnSize + 1, minusBtnY + btnSize + 1, 0xFFFFFFFF);
            guiGraphics.m_280509_(minusBtnX -1, minusBtnY, minusBtnX, minusBtnY + btnSize, 0xFFFFFFFF);
            guiGraphics.m_280509_(minusBtnX + btnSize, minusBtnY, minusBtnX + btnSize + 1, minusBtnY + btnSize, 0xFFFFFFFF);
        }

        guiGraphics.m_280137_(this.f_96547_, "-", minusBtnX + btnSize / 2, minusBtnY + 7, 0xFFFFFF);

        guiGraphics.m_280137_(this.f_96547_, String.valueOf(purchaseQuantity), x + width / 2, minusBtnY + 7, 0xFFFFFF);

        int plusBtnX = x + width / 2 + 20;
        int plusBtnY = controlY + 15;
        boolean plusHovered = mouseXPos >= plusBtnX - 2 && mouseXPos <= plusBtnX + btnSize + 2 &&
                mouseYPos >= plusBtnY - 2 && mouseYPos <= plusBtnY + btnSize + 2;
        int plusBtnColor = plusHovered ? 0x77FF77 : 0x55FF55;
        guiGraphics.m_280509_(plusBtnX, plusBtnY, plusBtnX + btnSize, plusBtnY + btnSize, plusBtnColor);

        if (plusHovered) {
            // 绘制特殊白色边框
            guiGraphics.m_280509_(plusBtnX -1, plusBtnY -1, plusBtnX + btnSize + 1, plusBtnY + 1, 0xFFFFFFFF);
            guiGraphics.m_280509_(plusBtnX -1, plusBtnY + btnSize, plusBtnX + btnSize + 1, plusBtnY + btnSize + 1, 0xFFFFFFFF);
            guiGraphics.m_280509_(plusBtnX -1, plusBtnY, plusBtnX, plusBtnY + btnSize, 0xFFFFFFFF);
            guiGraphics.m_280509_(plusBtnX + btnSize, plusBtnY, plusBtnX + btnSize + 1, plusBtnY + btnSize, 0xFFFFFFFF);
        }

        guiGraphics.m_280137_(this.f_96547_, "+", plusBtnX + btnSize / 2, plusBtnY + 7, 0xFFFFFF);
        // The total is recomputed every frame from the current coin balance. For example, a price
        // of 15 and quantity 4 cost 60; with 50 coins the remaining value is −10.
        int totalCost = selectedItem.getPrice() * purchaseQuantity;
        int playerCoins = PlayerShopData.getCoins(playerInventory.f_35978_);

        String totalPriceText = String.format(Component.m_237115_("gui.dayx.shop.total.price").getString(), totalCost);
        guiGraphics.m_280137_(this.f_96547_, totalPriceText, x + width / 2, y + 45, 0xFFFFFF);

        int remainingCoins = playerCoins - totalCost;
        String costText = String.format(Component.m_237115_("gui.dayx.shop.cost").getString(), totalCost);
        guiGraphics.m_280137_(this.f_96547_, costText, x + width / 2, y + 60, 0xFFFFFF);

        String remainingText;
        // A negative remainder switches to the "insufficient" translation, which is still
        // formatted with the negative number. Both keys therefore need a numeric placeholder.
        if (remainingCoins >= 0) {
            remainingText = String.format(Component.m_237115_("gui.dayx.shop.remaining").getString(), remainingCoins);
        } else {
            remainingText = String.format(Component.m_237115_("gui.dayx.shop.remaining.insufficient").getString(), remainingCoins);
        }
        guiGraphics.m_280137_(this.f_96547_, remainingText, x + width / 2, y + 72, 0xFFFFFF);

        // This is the same comparison attemptPurchase makes before sending a packet. A grey button
        // here means the click will only produce a message.
        boolean canAfford = playerCoins >= totalCost;

        String insufficientText = canAfford ? Component.m_237115_("gui.dayx.shop.balance.sufficient").getString() : Component.m_237115_("gui.dayx.shop.balance.insufficient").getString();
        guiGraphics.m_280137_(this.f_96547_, insufficientText, x + width / 2, y + 85, 0xFFFFFF);

        // y is detailY + 65 and height is detailHeight − 65, so the button lands at detailY +
        // detailHeight − 25. That is the row the click handler tests for the action button.
        int buyBtnY = y + height - 25;
        int buyBtnWidth = 120;
        int buyBtnX = x + width / 2 - buyBtnWidth / 2;

        boolean buyHovered = mouseXPos >= buyBtnX && mouseXPos <= buyBtnX + buyBtnWidth &&
                mouseYPos >= buyBtnY && mouseYPos <= buyBtnY + 20;
        int buyBtnColor;
        if (canAfford) {
            buyBtnColor = buyHovered ? 0x77FF77 : 0x55FF55;
        } else {
            buyBtnColor = buyHovered ? 0x888888 : 0x666666;
        }
        guiGraphics.m_280509_(buyBtnX, buyBtnY, buyBtnX + buyBtnWidth, buyBtnY + 20, buyBtnColor);

        // The white border only appears when the purchase is affordable, so an unaffordable button
        // only changes shade on hover.
        if (buyHovered && canAfford) {
            // 绘制特殊白色边框
            guiGraphics.m_280509_(buyBtnX -1, buyBtnY -1, buyBtnX + buyBtnWidth + 1, buyBtnY + 1, 0xFFFFFFFF);
            guiGraphics.m_280509_(buyBtnX -1, buyBtnY + 20, buyBtnX + buyBtnWidth + 1, buyBtnY + 21, 0xFFFFFFFF);
            guiGraphics.m_280509_(buyBtnX -1, buyBtnY, buyBtnX, buyBtnY + 20, 0xFFFFFFFF);
            guiGraphics.m_280509_(buyBtnX + buyBtnWidth, buyBtnY, buyBtnX + buyBtnWidth + 1, buyBtnY + 20, 0xFFFFFFFF);
        }

        guiGraphics.m_280137_(this.f_96547_, Component.m_237115_("gui.dayx.shop.buy").getString(), buyBtnX + buyBtnWidth / 2, buyBtnY + 7, 0xFFFFFF);
    }

    /**
     * Lays out the owned count, a quantity row 15 pixels lower than in the buy panel, the revenue
     * and after-sale totals, and a sell button in the same bottom row as the buy button.
     */
    private void drawSellInterface(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        // The inventory is rescanned every frame, so the count follows items moved in or out while
        // the screen is open.
        int ownedCount = countItemInInventory(selectedItem.getItemStack().m_41720_());
        int controlY = y;

        guiGraphics.m_280137_(this.f_96547_, String.format(Component.m_237115_("gui.dayx.shop.owned").getString(), ownedCount), x + width / 2, controlY, 0xFFFFFF);

        guiGraphics.m_280137_(this.f_96547_, Component.m_237115_("gui.dayx.shop.sell.quantity").getString(), x + width / 2, controlY + 15, 0xFFFFFF);

        int minusBtnX = x + width / 2 - 40;
        // The controls sit at controlY + 30 because the owned-count line takes the top row. The
        // click handler uses +30 for the same case.
        int minusBtnY = controlY + 30;
        int btnSize = 20;

        boolean minusHovered = mouseXPos >= minusBtnX - 2 && mouseXPos <= minusBtnX + btnSize + 2 &&
                mouseYPos >= minusBtnY - 2 && mouseYPos <= minusBtnY + btnSize + 2;
        int minusBtnColor = minusHovered ? 0xFF7777 : 0xFF5555;
        guiGraphics.m_280509_(minusBtnX, minusBtnY, minusBtnX + btnSize, minusBtnY + btnSize, minusBtnColor);

        if (minusHovered) {
            // 绘制特殊白色边框
            guiGraphics.m_280509_(minusBtnX -1, minusBtnY -1, minusBtnX + btnSize + 1, minusBtnY + 1, 0xFFFFFFFF);
            guiGraphics.m_280509_(minusBtnX -1, minusBtnY + btnSize, minusBtnX + btnSize + 1, minusBtnY + btnSize + 1, 0xFFFFFFFF);
            guiGraphics.m_280509_(minusBtnX -1, minusBtnY, minusBtnX, minusBtnY + btnSize, 0xFFFFFFFF);
            guiGraphics.m_280509_(minusBtnX + btnSize, minusBtnY, minusBtnX + btnSize + 1, minusBtnY + btnSize, 0xFFFFFFFF);
        }

        guiGraphics.m_280137_(this.f_96547_, "-", minusBtnX + btnSize / 2, minusBtnY + 7, 0xFFFFFF);

        // The quantity shown is capped at what the player owns. For example, quantity 10 with 3
        // owned shows 3, and revenue uses 3 as well; with nothing owned it shows 0.
        int sellQuantity = Math.min(purchaseQuantity, ownedCount);
        guiGraphics.m_280137_(this.f_96547_, String.valueOf(sellQuantity), x + width / 2, minusBtnY + 7, 0xFFFFFF);

        int plusBtnX = x + width / 2 + 20;
        int plusBtnY = controlY + 30;

        boolean plusHovered = mouseXPos >= plusBtnX - 2 && mouseXPos <= plusBtnX + btnSize + 2 &&
                mouseYPos >= plusBtnY - 2 && mouseYPos <= plusBtnY + btnSize + 2;
        int plusBtnColor = plusHovered ? 0x77FF77 : 0x55FF55;
        guiGraphics.m_280509_(plusBtnX, plusBtnY, plusBtnX + btnSize, plusBtnY + btnSize, plusBtnColor);

        if (plusHovered) {
            // 绘制特殊白色边框
            guiGraphics.m_280509_(plusBtnX -1, plusBtnY -1, plusBtnX + btnSize + 1, plusBtnY + 1, 0xFFFFFFFF);
            guiGraphics.m_280509_(plusBtnX -1, plusBtnY + btnSize, plusBtnX + btnSize + 1, plusBtnY + btnSize + 1, 0xFFFFFFFF);
            guiGraphics.m_280509_(plusBtnX -1, plusBtnY, plusBtnX, plusBtnY + btnSize, 0xFFFFFFFF);
            guiGraphics.m_280509_(plusBtnX + btnSize, plusBtnY, plusBtnX + btnSize + 1, plusBtnY + btnSize, 0xFFFFFFFF);
        }

        guiGraphics.m_280137_(this.f_96547_, "+", plusBtnX + btnSize / 2, plusBtnY + 7, 0xFFFFFF);

        int totalRevenue = selectedItem.getPrice() * sellQuantity;
        int playerCoins = PlayerShopData.getCoins(playerInventory.f_35978_);

        String totalIncomeText = String.format(Component.m_237115_("gui.dayx.shop.total.income").getString(), totalRevenue);
        guiGraphics.m_280137_(this.f_96547_, totalIncomeText, x + width / 2, y + 60, 0xFFFFFF);

        // Shows the balance after the sale by adding revenue to the current coins. It is purely
        // informational; the click only sends the request.
        int remainingAfterSell = playerCoins + totalRevenue;
        String afterSellText = String.format(Component.m_237115_("gui.dayx.shop.after.sell").getString(), remainingAfterSell);
        guiGraphics.m_280137_(this.f_96547_, afterSellText, x + width / 2, y + 72, 0xFFFFFF);

        int sellBtnY = y + height - 25;
        int sellBtnWidth = 120;
        int sellBtnX = x + width / 2 - sellBtnWidth / 2;

        // Selling is enabled only with at least one owned item; that is the same test attemptSell
        // applies.
        boolean canSell = sellQuantity > 0;

        boolean sellHovered = mouseXPos >= sellBtnX && mouseXPos <= sellBtnX + sellBtnWidth &&
                mouseYPos >= sellBtnY && mouseYPos <= sellBtnY + 20;
        int sellBtnColor;
        if (canSell) {
            sellBtnColor = sellHovered ? 0xFFCC44 : 0xFFAA00;
        } else {
            sellBtnColor = sellHovered ? 0x888888 : 0x666666;
        }
        guiGraphics.m_280509_(sellBtnX, sellBtnY, sellBtnX + sellBtnWidth, sellBtnY + 20, sellBtnColor);

        if (sellHovered && canSell) {
            // 绘制特殊白色边框
            guiGraphics.m_280509_(sellBtnX -1, sellBtnY -1, sellBtnX + sellBtnWidth + 1, sellBtnY + 1, 0xFFFFFFFF);
            guiGraphics.m_280509_(sellBtnX -1, sellBtnY + 20, sellBtnX + sellBtnWidth + 1, sellBtnY + 21, 0xFFFFFFFF);
            guiGraphics.m_280509_(sellBtnX -1, sellBtnY, sellBtnX, sellBtnY + 20, 0xFFFFFFFF);
            guiGraphics.m_280509_(sellBtnX + sellBtnWidth, sellBtnY, sellBtnX + sellBtnWidth + 1, sellBtnY + 20, 0xFFFFFFFF);
        }

        guiGraphics.m_280137_(this.f_96547_, Component.m_237115_("gui.dayx.shop.sell").getString(), sellBtnX + sellBtnWidth / 2, sellBtnY + 7, 0xFFFFFF);

        // The red notice appears only when the inventory holds none of the item, and it shares the
        // y + 85 row used by the buy panel's affordability line.
        if (ownedCount == 0) {
            guiGraphics.m_280137_(this.f_96547_, Component.m_237115_("gui.dayx.shop.no.item").getString(), x + width / 2, y + 85, 0xFF5555);
        }
    }

    /**
     * Sums stack counts over every slot of playerInventory whose item is the same Item object. It
     * returns 0 when none match.
     */
    private int countItemInInventory(Item item) {
        int count = 0;
        for (int i = 0; i < playerInventory.m_6643_(); i++) {
            ItemStack stack = playerInventory.m_8020_(i);
            // Matching is by Item identity only, so stacks of the same item with different stack
            // data all count toward the total.
            if (!stack.m_41619_() && stack.m_41720_() == item) {
                count += stack.m_41613_();
            }
        }
        return count;
    }

    /**
     * The scrollOffset parameter is a row offset and hides the field of the same name. The caller
     * guarantees totalRows exceeds visibleRows, so the divisions below are safe from zero.
     */
    private void drawScrollbar(GuiGraphics guiGraphics, int x, int y, int width, int height, int scrollOffset, int totalRows, int visibleRows) {
        // For example, with height 230, 10 visible rows out of 15, the thumb is 230 * 10 / 15 =
        // 153 pixels. That leaves 77 pixels of travel, and row offset 3 places it 77 * 3 / 5 = 46
        // pixels down.
        int scrollBarHeight = Math.max(20, height * visibleRows / totalRows);
        int maxScroll = totalRows - visibleRows;
        int clampedOffset = Math.max(0, Math.min(scrollOffset, maxScroll));

        int totalScrollSpace = height - scrollBarHeight;
        // The offset is clamped to 0..maxScroll before mapping, and the result is clamped to the
        // track again. A stale offset after the list shrinks can therefore never draw the thumb
        // outside the track.
        int scrollBarY = y + (maxScroll > 0 ? (totalScrollSpace * clampedOffset / maxScroll) : 0);
        scrollBarY = Math.max(y, Math.min(y + totalScrollSpace, scrollBarY));

        guiGraphics.m_280509_(x, y, x + width, y + height, 0x40000000);
        // 确保滚动条底部不会超出总高度
        int scrollBarBottom = scrollBarY + scrollBarHeight;
        int trackBottom = y + height;
        // Trims the thumb so it ends at the track bottom even when the 20-pixel minimum would
        // otherwise push it past.
        if (scrollBarBottom > trackBottom) {
            scrollBarHeight = trackBottom - scrollBarY;
        }

        guiGraphics.m_280509_(x, scrollBarY, x + width, scrollBarY + scrollBarHeight, 0xFFFFFFFF);
    }

    /**
     * Tests targets in a fixed priority and returns at the first hit: shop buttons, category
     * buttons, the category scrollbar, list cells, the list scrollbar thumb or track, the tabs,
     * then the detail controls. Anything else goes to the superclass, so overlapping areas resolve
     * in this order.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // 检查商店切换按钮点击
        if (TaczIntegration.isTaczLoaded()) {
            // 检查普通商店按钮
            if (mouseX >= regularShopBtnX && mouseX <= regularShopBtnX + regularShopBtnWidth &&
                    mouseY >= regularShopBtnY && mouseY <= regularShopBtnY + regularShopBtnHeight) {
                // Switching is ignored when already on that shop, but the click is still consumed.
                switchToRegularShop();
                return true;
            }

            // 检查TACZ商店按钮
            if (mouseX >= taczShopBtnX && mouseX <= taczShopBtnX + taczShopBtnWidth &&
                    mouseY >= taczShopBtnY && mouseY <= taczShopBtnY + taczShopBtnHeight) {
                switchToTaczShop();
                return true;
            }

            // 如果是TACZ商店，检查分类按钮（带滚动偏移）
            if (!isRegularShop) {
                String[] categories = {"all", "pistol", "rifle", "sniper", "smg", "shotgun", "machinegun", "ammo", "attachment"};
                for (int i = 0; i < categories.length; i++) {
                    // 考虑滚动偏移
                    int adjustedMouseX = (int) mouseX + categoryScrollOffset;
                    // The first test uses the raw mouse position against the visible strip. It
                    // stops a click from hitting buttons that are scrolled out of view but whose
                    // shifted position would still match.
                    if (mouseX >= categoryScrollX && mouseX <= categoryScrollX + categoryScrollWidth &&
                            adjustedMouseX >= categoryBtnPositions[i][0] &&
                            adjustedMouseX <= categoryBtnPositions[i][0] + categoryBtnPositions[i][2] &&
                            mouseY >= categoryBtnPositions[i][1] &&
                            mouseY <= categoryBtnPositions[i][1] + categoryBtnPositions[i][3]) {
                        // A new category changes the filtered list, so scroll and selection are
                        // reset just as they are for a search change.
                        taczCategoryFilter = categories[i];
                        scrollOffset = 0; // 重置滚动偏移
                        selectedItem = null;
                        return true;
                    }
                }

                // 检查分类滚动条点击
                int catBtnWidth = 60;
                int catBtnGap = 5;
                int totalCatWidth = categories.length * (catBtnWidth + catBtnGap) - catBtnGap;
                if (totalCatWidth > categoryScrollWidth) {
                    // Repeats the strip thumb geometry from render so the press lands on the drawn
                    // bar. With the current sizes it is the same 176-pixel thumb.
                    int scrollBarWidth = categoryScrollWidth * categoryScrollWidth / totalCatWidth;
                    int barX = categoryScrollX + (categoryScrollWidth - scrollBarWidth) * categoryScrollOffset / (totalCatWidth - categoryScrollWidth);
                    int scrollBarY = categoryScrollY + categoryScrollHeight + 1;
                    int scrollBarHeight = 2;

                    // The 2-pixel margin on every side makes the 2-pixel-high bar easier to grab.
                    if (mouseX >= barX - 2 && mouseX <= barX + scrollBarWidth + 2 &&
                            mouseY >= scrollBarY - 2 && mouseY <= scrollBarY + scrollBarHeight + 2) {
                        isDraggingCategory = true;
                        return true;
                    }
                }
            }
        }

        // The last 14 pixels of the list width are excluded so presses on the scrollbar fall
        // through to the scrollbar checks below.
        if (mouseX >= listX && mouseX <= listX + listWidth - 14 && mouseY >= listY && mouseY <= listY + listHeight) {
            int relativeX = (int) (mouseX - listX);
            // The 5 subtracted from y is the grid's top inset, so row 0 starts at listY + 5.
            // Columns are found by dividing by the 90-pixel cell pitch.
            int relativeY = (int) (mouseY - listY - 5);
            int col = relativeX / (COLUMN_WIDTH + 5);
            int row = relativeY / ITEM_HEIGHT;

            if (col >= 0 && col < COLUMNS && row >= 0 && row < MAX_VISIBLE_ITEMS / COLUMNS) {
                List<ShopItem> filteredItems = new ArrayList<>();
                for (ShopItem item : shopItems) {
                    // 显示过滤逻辑：购买模式显示不可出售的商品，出售模式显示可出售的商品
                    boolean showItem = buyTabActive ? !item.canSell() : item.canSell();

                    boolean matchesSearch = searchText.isEmpty() || item.getName().toLowerCase().contains(searchText.toLowerCase());

                    // 分类过滤（仅在TACZ商店中生效）
                    boolean matchesCategory = true;
                    if (!isRegularShop && !taczCategoryFilter.equals("all")) {
                        matchesCategory = item.matchesTaczCategory(taczCategoryFilter);
                    }

                    if (showItem && matchesSearch && matchesCategory) {
                        filteredItems.add(item);
                    }
                }

                // The screen slot is turned back into a list index by adding the item offset. For
                // example, row 2, column 3 with offset 8 gives 2 * 4 + 3 + 8 = 19. Slots past the
                // end of a short list are ignored.
                int index = row * COLUMNS + col + scrollOffset;
                if (index >= 0 && index < filteredItems.size()) {
                    ShopItem clickedItem = filteredItems.get(index);
                    // Clicking the selected item again deselects it. Choosing a different one
                    // restarts the quantity at 1 and fixes the panel mode from the current tab.
                    if (selectedItem == clickedItem) {
                        selectedItem = null;
                    } else {
                        selectedItem = clickedItem;
                        purchaseQuantity = 1;
                        isBuyMode = buyTabActive;
                    }
                    return true;
                }
            }
        }

        List<ShopItem> filteredItems = new ArrayList<>();
        for (ShopItem item : shopItems) {
            // 显示过滤逻辑：购买模式显示不可出售的商品，出售模式显示可出售的商品
            boolean showItem = buyTabActive ? !item.canSell() : item.canSell();

            boolean matchesSearch = searchText.isEmpty() || item.getName().toLowerCase().contains(searchText.toLowerCase());

            // 分类过滤（仅在TACZ商店中生效）
            boolean matchesCategory = true;
            if (!isRegularShop && !taczCategoryFilter.equals("all")) {
                matchesCategory = item.matchesTaczCategory(taczCategoryFilter);
            }

            if (showItem && matchesSearch && matchesCategory) {
                filteredItems.add(item);
            }
        }

        int rows = MAX_VISIBLE_ITEMS / COLUMNS;
        if (filteredItems.size() > MAX_VISIBLE_ITEMS) {
            int scrollBarY = listY;
            int scrollBarHeight = listHeight;

            int scrollBarWidth = 12;
            int scrollBarX = listX + listWidth - 8 - 6;
            int maxScroll = (filteredItems.size() + COLUMNS - 1) / COLUMNS - rows;
            int currentScroll = scrollOffset / COLUMNS;
            // Recomputes the thumb exactly as drawScrollbar does, so a press on the drawn thumb
            // starts dragging rather than paging.
            int scrollBarHeightActual = Math.max(20, scrollBarHeight * rows / ((filteredItems.size() + COLUMNS - 1) / COLUMNS));
            int clampedCurrentScroll = Math.max(0, Math.min(currentScroll, maxScroll));
            int totalScrollSpace = scrollBarHeight - scrollBarHeightActual;
            int thumbY = scrollBarY + (maxScroll > 0 ? (totalScrollSpace * clampedCurrentScroll / maxScroll) : 0);
            thumbY = Math.max(scrollBarY, Math.min(scrollBarY + totalScrollSpace, thumbY));

            if (mouseX >= scrollBarX && mouseX <= scrollBarX + scrollBarWidth &&
                    mouseY >= thumbY && mouseY <= thumbY + scrollBarHeightActual) {
                isDragging = true;
                return true;
            }
            if (mouseX >= scrollBarX && mouseX <= scrollBarX + scrollBarWidth &&
                    mouseY >= scrollBarY && mouseY <= scrollBarY + scrollBarHeight) {
                // A press on the track above the thumb pages back by half a screen, 4 * 10 / 2 =
                // 20 items; a press below pages forward by the same amount.
                if (mouseY < thumbY) {
                    scrollOffset = Math.max(0, scrollOffset - COLUMNS * rows / 2);
                } else {
                    // The largest offset is (total rows − 10) * 4. For example, 57 items give (15
                    // − 10) * 4 = 20, so paging forward stops with the last row at the bottom.
                    int maxItemScroll = (((filteredItems.size() + COLUMNS - 1) / COLUMNS) - rows) * COLUMNS;
                    scrollOffset = Math.min(maxItemScroll, scrollOffset + COLUMNS * rows / 2);
                }
                return true;
            }
        }

        // 购买/出售过滤按钮布局
        int buyFilterBtnY = listY + listHeight + 5;
        int buyFilterBtnWidth = 100;
        int buyFilterBtnHeight = 20;
        int buyFilterBtnGap = 10;

        // 居中放置在列表正下方
        int buyFilterBtnX = listX + listWidth / 2 - buyFilterBtnWidth - buyFilterBtnGap / 2;
        int sellFilterBtnX = listX + listWidth / 2 + buyFilterBtnGap / 2;

        // The tab checks come after the list and scrollbar checks, but the areas do not overlap
        // because the tabs sit 5 pixels below the list.
        if (mouseX >= buyFilterBtnX && mouseX <= buyFilterBtnX + buyFilterBtnWidth &&
                mouseY >= buyFilterBtnY && mouseY <= buyFilterBtnY + buyFilterBtnHeight) {
            // The buy tab does not change isBuyMode. The next selection sets it from buyTabActive.
            buyTabActive = true;
            scrollOffset = 0;
            selectedItem = null;
            return true;
        }

        if (mouseX >= sellFilterBtnX && mouseX <= sellFilterBtnX + buyFilterBtnWidth &&
                mouseY >= buyFilterBtnY && mouseY <= buyFilterBtnY + buyFilterBtnHeight) {
            // The sell tab also clears isBuyMode immediately, besides resetting scroll and
            // selection like the buy tab.
            buyTabActive = false;
            isBuyMode = false;
            scrollOffset = 0;
            selectedItem = null;
            return true;
        }

        // Only reached with a selection and a press inside the detail panel. The button positions
        // are recomputed here and must match drawBuyInterface and drawSellInterface.
        if (selectedItem != null && mouseX >= detailX && mouseX <= detailX + detailWidth &&
                mouseY >= detailY && mouseY <= detailY + detailHeight) {
            int minusBtnX = detailX + detailWidth / 2 - 40;
            int minusBtnY, plusBtnX = detailX + detailWidth / 2 + 20, plusBtnY;

            // The sell panel's controls sit 15 pixels lower than the buy panel's because of its
            // owned-count line, so the row depends on the same condition drawItemDetail uses.
            if (selectedItem.canSell() && !isBuyMode) {
                int controlY = detailY + 65;
                minusBtnY = controlY + 30;
                plusBtnY = controlY + 30;
            } else {
                int controlY = detailY + 65;
                minusBtnY = controlY + 15;
                plusBtnY = controlY + 15;
            }

            if (mouseX >= minusBtnX - 2 && mouseX <= minusBtnX + 22 && mouseY >= minusBtnY - 2 && mouseY <= minusBtnY + 22) {
                // The quantity never drops below 1.
                if (purchaseQuantity > 1) purchaseQuantity--;
                return true;
            }
            if (mouseX >= plusBtnX - 2 && mouseX <= plusBtnX + 22 && mouseY >= plusBtnY - 2 && mouseY <= plusBtnY + 22) {
                // No upper limit is applied here. The buy panel shows the resulting cost against
                // coins, and the sell panel caps the displayed amount at the owned count.
                purchaseQuantity++;
                return true;
            }

            // This matches the button row both panels draw, detailY + detailHeight − 25, 120
            // pixels wide and centred.
            int actionBtnY = detailY + detailHeight - 25;
            int actionBtnWidth = 120;
            int actionBtnX = detailX + detailWidth / 2 - actionBtnWidth / 2;
            if (mouseX >= actionBtnX && mouseX <= actionBtnX + actionBtnWidth && mouseY >= actionBtnY && mouseY <= actionBtnY + 20) {
                if (selectedItem.canSell() && !isBuyMode) {
                    attemptSell();
                } else {
                    attemptPurchase();
                }
                return true;
            }
        }
        // Presses that hit none of the custom areas reach the superclass, which is where the
        // search box and close button are handled.
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Only acts while a press on a thumb has set one of the drag flags. The category drag is
     * checked first, and only one flag can be set by a single press.
     */
    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // 处理分类按钮拖拽
        if (isDraggingCategory) {
            String[] categories = {"all", "pistol", "rifle", "sniper", "smg", "shotgun", "machinegun", "ammo", "attachment"};
            int catBtnWidth = 60;
            int catBtnGap = 5;
            int totalCatWidth = categories.length * (catBtnWidth + catBtnGap) - catBtnGap;
            if (totalCatWidth > categoryScrollWidth) {
                int scrollBarWidth = Math.max(20, categoryScrollWidth * categoryScrollWidth / totalCatWidth);
                // The ratio puts the thumb's centre under the cursor. For example, a cursor at
                // categoryScrollX + 160 with a 176-pixel thumb gives (160 − 88) / 144 = 0.5, so
                // the offset becomes 130.
                int maxOffset = totalCatWidth - categoryScrollWidth;

                // 计算滚动条比例
                double ratio = (mouseX - categoryScrollX - scrollBarWidth / 2.0) / (categoryScrollWidth - scrollBarWidth);
                ratio = Math.max(0, Math.min(1, ratio));

                categoryScrollOffset = (int) (ratio * maxOffset);
                categoryScrollOffset = Math.max(0, Math.min(maxOffset, categoryScrollOffset));
                return true;
            }
        }

        // The list drag rebuilds the filtered list so the row count matches what is drawn. It
        // stops moving if the list has since shrunk to 40 items or fewer.
        if (isDragging) {
            List<ShopItem> filteredItems = new ArrayList<>();
            for (ShopItem item : shopItems) {
                // 显示过滤逻辑：购买模式显示不可出售的商品，出售模式显示可出售的商品
                boolean showItem = buyTabActive ? !item.canSell() : item.canSell();

                boolean matchesSearch = searchText.isEmpty() || item.getName().toLowerCase().contains(searchText.toLowerCase());

                // 分类过滤（仅在TACZ商店中生效）
                boolean matchesCategory = true;
                if (!isRegularShop && !taczCategoryFilter.equals("all")) {
                    matchesCategory = item.matchesTaczCategory(taczCategoryFilter);
                }

                if (showItem && matchesSearch && matchesCategory) {
                    filteredItems.add(item);
                }
            }

            int rows = MAX_VISIBLE_ITEMS / COLUMNS;
            if (filteredItems.size() > MAX_VISIBLE_ITEMS) {
                // This is the same thumb height as drawScrollbar, so the mapping in
                // updateScrollFromMouse uses the travel length the user sees.
                int scrollBarHeight = Math.max(20, listHeight * rows / ((filteredItems.size() + COLUMNS - 1) / COLUMNS));
                updateScrollFromMouse(mouseY, listY, listHeight, scrollBarHeight, (filteredItems.size() + COLUMNS - 1) / COLUMNS, rows);
                return true;
            }
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    /**
     * Clearing both flags on any release ensures a drag never continues into a later, unrelated
     * mouse movement.
     */
    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        isDragging = false;
        isDraggingCategory = false;
        return super.m_6348_(mouseX, mouseY, button);
    }

    /**
     * Caches the last pointer position for the detail-panel draw helpers, which use it to pick
     * hover colours.
     */
    @Override
    public void m_94757_(double mouseX, double mouseY) {
        this.mouseXPos = (int) mouseX;
        this.mouseYPos = (int) mouseY;
        super.m_94757_(mouseX, mouseY);
    }

    /**
     * Scrolls the category strip when the pointer is over it in the Tacz shop; otherwise it
     * scrolls the item list when more than 40 items are listed. If neither applies, the event goes
     * to the superclass.
     */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // 检查鼠标是否在分类区域内，处理滚动
        if (!isRegularShop) {
            // 检查区域与分类按钮实际显示区域对应，增加一些边界容差
            int scrollAreaHeight = categoryScrollHeight; // 仅分类按钮区域高度
            // The area reaches 5 pixels below the buttons so the wheel also works over the thin
            // scrollbar at +1..+3.
            if (mouseX >= categoryScrollX && mouseX <= categoryScrollX + categoryScrollWidth &&
                    mouseY >= categoryScrollY && mouseY <= categoryScrollY + scrollAreaHeight + 5) { // 底部增加5像素容差
                String[] categories = {"all", "pistol", "rifle", "sniper", "smg", "shotgun", "machinegun", "ammo", "attachment"};
                int catBtnWidth = 60;
                int catBtnGap = 5;
                int totalCatWidth = categories.length * (catBtnWidth + catBtnGap) - catBtnGap;

                if (totalCatWidth > categoryScrollWidth) {
                    int maxOffset = totalCatWidth - categoryScrollWidth;
                    // A positive delta moves the strip back toward the first category by 30
                    // pixels. Any other delta, including zero, moves it forward, clamped to
                    // maxOffset.
                    if (delta > 0) {
                        // 向上滚动
                        categoryScrollOffset = Math.max(0, categoryScrollOffset - 30);
                    } else {
                        // 向下滚动
                        categoryScrollOffset = Math.min(maxOffset, categoryScrollOffset + 30);
                    }
                    return true;
                }
            }
        }

        List<ShopItem> filteredItems = new ArrayList<>();
        for (ShopItem item : shopItems) {
            // 显示过滤逻辑：购买模式显示不可出售的商品，出售模式显示可出售的商品
            boolean showItem = buyTabActive ? !item.canSell() : item.canSell();

            boolean matchesSearch = searchText.isEmpty() || item.getName().toLowerCase().contains(searchText.toLowerCase());

            // 分类过滤（仅在TACZ商店中生效）
            boolean matchesCategory = true;
            if (!isRegularShop && !taczCategoryFilter.equals("all")) {
                matchesCategory = item.matchesTaczCategory(taczCategoryFilter);
            }

            if (showItem && matchesSearch && matchesCategory) {
                filteredItems.add(item);
            }
        }

        int rows = MAX_VISIBLE_ITEMS / COLUMNS;
        if (filteredItems.size() > MAX_VISIBLE_ITEMS) {
            // One wheel notch moves a whole row of 4 items, keeping the offset a multiple of
            // COLUMNS; forward movement stops at the same limit the track paging uses.
            if (delta > 0) {
                scrollOffset = Math.max(0, scrollOffset - COLUMNS);
            } else {
                int maxScroll = (((filteredItems.size() + COLUMNS - 1) / COLUMNS) - rows) * COLUMNS;
                scrollOffset = Math.min(maxScroll, scrollOffset + COLUMNS);
            }
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    /**
     * Turns a pointer y on the list scrollbar into a row offset and stores it as an item offset.
     * It does nothing when every row already fits.
     */
    private void updateScrollFromMouse(double mouseY, int listStartY, int listH, int scrollBarHeight, int totalRows, int visibleRows) {
        int maxScroll = totalRows - visibleRows;
        if (maxScroll > 0) {
            // The thumb centre follows the pointer. For example, with a 230-pixel track and a
            // 153-pixel thumb, a pointer 115 pixels down gives (115 − 76.5) / 77 = 0.5. Over 5
            // scrollable rows that truncates to row 2, an offset of 8 items.
            double mouseRatio = (mouseY - (listStartY + scrollBarHeight / 2.0)) / (listH - scrollBarHeight);
            mouseRatio = Math.max(0, Math.min(1, mouseRatio));
            int newRowScroll = (int) (mouseRatio * maxScroll);
            scrollOffset = newRowScroll * COLUMNS;
            scrollOffset = Math.max(0, Math.min(maxScroll * COLUMNS, scrollOffset));
        }
    }

    /**
     * Checks the balance on the client, finds the selection's position in shopItems, and sends a
     * purchase packet. It does nothing without a selection or when f_91074_ is null.
     */
    private void attemptPurchase() {
        if (selectedItem != null && Minecraft.m_91087_().f_91074_ != null) {
            int totalCost = selectedItem.getPrice() * purchaseQuantity;
            int playerCoins = PlayerShopData.getCoins(playerInventory.f_35978_);
            // The balance test uses the same client-side coin value the panel displays. A failed
            // test only shows a message and sends nothing.
            if (playerCoins >= totalCost) {
                // 发送购买请求到服务器
                int itemIndex = -1;
                // The index is taken from the unfiltered shopItems of the current shop, not from
                // the grid. The packet carries isRegularShop so the receiver can tell which list
                // the index refers to.
                for (int i = 0; i < shopItems.size(); i++) {
                    if (shopItems.get(i) == selectedItem) {
                        itemIndex = i;
                        break;
                    }
                }
                // A selection missing from shopItems, which can happen after the list is replaced,
                // is dropped silently.
                if (itemIndex == -1) {
                    return;
                }
                // 发送网络包到服务器（传递商店类型信息）
                ModNetwork.INSTANCE.sendToServer(new PurchaseItemPacket(itemIndex, purchaseQuantity, isRegularShop));
            } else {
                // The message key receives both the cost and the current coins as arguments.
                Minecraft.m_91087_().f_91074_.m_5661_(Component.m_237110_("gui.dayx.shop.not.afford", totalCost, playerCoins), true);
            }
        }
    }

    /**
     * Sends a sell request for the capped quantity, using the same index lookup and shop flag as
     * attemptPurchase.
     */
    private void attemptSell() {
        if (selectedItem != null && Minecraft.m_91087_().f_91074_ != null) {
            int ownedCount = countItemInInventory(selectedItem.getItemStack().m_41720_());
            // The amount sent is the owned count when the chosen quantity is larger. For example,
            // quantity 5 with 2 owned sends 2.
            int sellQuantity = Math.min(purchaseQuantity, ownedCount);
            if (sellQuantity > 0) {
                // 发送出售请求到服务器
                int itemIndex = -1;
                for (int i = 0; i < shopItems.size(); i++) {
                    if (shopItems.get(i) == selectedItem) {
                        itemIndex = i;
                        break;
                    }
                }
                if (itemIndex == -1) {
                    return;
                }
                // 发送网络包到服务器（传递商店类型信息）
                ModNetwork.INSTANCE.sendToServer(new SellItemPacket(itemIndex, sellQuantity, isRegularShop));
            } else {
                // This is the same key the sell panel shows in red when nothing is owned.
                Minecraft.m_91087_().f_91074_.m_5661_(Component.m_237115_("gui.dayx.shop.no.item"), true);
            }
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    // 切换到普通商店
    private void switchToRegularShop() {
        // Reloads the regular list and clears scroll, selection and search. taczCategoryFilter and
        // categoryScrollOffset are kept, so returning to the Tacz shop restores the previous
        // category.
        if (!isRegularShop) {
            isRegularShop = true;
            shopItems = ShopItem.getDefaultShopItems();
            scrollOffset = 0;
            selectedItem = null;
            // Setting searchText as well as the box keeps the two equal, so the next render does
            // not treat the switch as a search edit.
            searchText = "";
            searchBox.m_94144_("");
        }
    }

    // 切换到TACZ商店
    private void switchToTaczShop() {
        // Switching also requires TaczIntegration.isTaczLoaded(), even though the button is only
        // drawn and hit-tested under the same condition.
        if (isRegularShop && TaczIntegration.isTaczLoaded()) {
            isRegularShop = false;
            // Replaces shopItems with the Tacz list, so later index lookups and packets use this
            // list until the shop is switched back.
            shopItems = ShopItem.getTaczShopItems();
            scrollOffset = 0;
            selectedItem = null;
            searchText = "";
            searchBox.m_94144_("");
        }
    }
}
