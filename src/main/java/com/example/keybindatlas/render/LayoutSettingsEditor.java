/*
 * Holds an editable draft of layout settings for a scrollable panel of toggles and sliders, and
 * compares it with the settings it was opened with. open sets the baseline and the draft. Clicks,
 * drags and keys replace the draft through changeDraft, which records when it changed. pollPreview
 * releases the draft only after it has stayed unchanged for PREVIEW_DELAY_NANOS, and only if it
 * differs from the last preview. click and key return BACK or APPLY for the caller to act on, and
 * markApplied then makes the draft the new baseline. bounds must be called before clicks or
 * rendering, because every hit test and row position is derived from x, y, width and height.
 */
package com.example.keybindatlas.render;

import com.example.keybindatlas.KeyVisualStyle;
import com.example.keybindatlas.layout.LayoutSettings;

import java.util.List;
import java.util.function.LongSupplier;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

final class LayoutSettingsEditor {
    /**
     * 150 ms, measured against the injected clock rather than wall time.
     */
    static final long PREVIEW_DELAY_NANOS = 150_000_000L;
    enum Action { NONE, BACK, APPLY }
    /**
     * Rows appear in enum order and focus indexes into this array; focus values OPTIONS.length, +1
     * and +2 stand for the Back, Reset and Apply buttons.
     */
    private static final LayoutSettings.Option[] OPTIONS = LayoutSettings.Option.values();
    private static final int ROW_HEIGHT = 26;
    private final HoverTooltipState tooltip = new HoverTooltipState();
    private final LongSupplier nanoTime;
    /**
     * Baseline for changed(); it is replaced only by open and markApplied.
     */
    private LayoutSettings original;
    private LayoutSettings draft;
    /**
     * Last draft handed out by pollPreview; null forces the next poll to return the draft.
     */
    private LayoutSettings lastPreview;
    private long lastChangeNanos;
    /**
     * focus ranges over 0..OPTIONS.length+2; dragging is the slider option under the pointer, or
     * null.
     */
    private int x, y, width, height, scroll, focus; private LayoutSettings.Option dragging; private boolean dragScrollbar;

    LayoutSettingsEditor() { this(System::nanoTime); }
    /**
     * The clock is injectable so the preview delay can be driven by supplied values instead of
     * System.nanoTime.
     */
    LayoutSettingsEditor(LongSupplier nanoTime) { this.nanoTime = nanoTime; }
    /**
     * All three snapshots start equal, so nothing counts as changed or pending preview until the
     * draft is edited.
     */
    void open(LayoutSettings settings) { original=settings; draft=settings; lastPreview=settings; scroll=0; focus=0; dragging=null; dragScrollbar=false; }
    boolean isOpen(){return draft!=null;} boolean changed(){return isOpen()&&!draft.equals(original);} LayoutSettings draft(){return draft;}
    /**
     * After close, isOpen and changed are false and pollPreview returns null.
     */
    void close(){draft=original=lastPreview=null;dragging=null;dragScrollbar=false;}
    /**
     * Goes through changeDraft, so the preview delay restarts only when the defaults differ from
     * the draft.
     */
    void reset(){changeDraft(LayoutSettings.defaults());}
    /**
     * Makes the draft both baseline and last preview, which disables Apply and suppresses a
     * duplicate preview.
     */
    void markApplied(){original=draft;lastPreview=draft;dragging=null;dragScrollbar=false;}
    /**
     * draft.equals(null) is false, so once the delay passes the next poll returns the draft even
     * if it is unchanged.
     */
    void requestPreview(){lastPreview=null;lastChangeNanos=nanoTime.getAsLong();}
    /**
     * Equal settings leave the timestamp alone, so a drag that keeps producing the same value does
     * not keep postponing the preview.
     */
    private void changeDraft(LayoutSettings next){if(next.equals(draft))return;draft=next;lastChangeNanos=nanoTime.getAsLong();}
    /**
     * Example: a change at t=0 makes a poll at 100 ms return null and a poll at 150 ms return the
     * draft; later polls return null until the draft changes again.
     */
    LayoutSettings pollPreview(){if(!isOpen()||draft.equals(lastPreview)||nanoTime.getAsLong()-lastChangeNanos<PREVIEW_DELAY_NANOS)return null;lastPreview=draft;return draft;}

    void bounds(int left,int top,int widthPx,int heightPx){x=left;y=top;width=widthPx;height=heightPx;clampScroll();}
    /**
     * 24 px is left for the title and 50 px in total for the title and button strip; for example,
     * height 200 gives (200-50)/26 = 5 rows, and there is at least 1 row even when height is tiny.
     */
    private int rowsTop(){return y+24;} private int visibleRows(){return Math.max(1,(height-50)/ROW_HEIGHT);} private int rowsBottom(){return rowsTop()+visibleRows()*ROW_HEIGHT;}
    private int sliderLeft(){return x+8;} private int sliderRight(){return x+width-13;}
    /**
     * Keeps scroll within 0..OPTIONS.length-visibleRows, which is 0 when every option fits.
     */
    private void clampScroll(){scroll=Math.max(0,Math.min(Math.max(0,OPTIONS.length-visibleRows()),scroll));}
    private boolean over(int mx,int my,int bx,int by,int bw,int bh){return mx>=bx&&mx<bx+bw&&my>=by&&my<by+bh;}

    /**
     * Each wheel event moves one row regardless of its magnitude, and a positive delta scrolls
     * toward the top.
     */
    void scroll(double delta){scroll-=(int)Math.signum(delta);clampScroll();}
    /**
     * Only the left button acts. The 40x14 buttons in the bottom strip are tested first, then the
     * scrollbar column, then the rows.
     */
    Action click(int mx,int my,int button){
        if(button!=0)return Action.NONE;
        if(over(mx,my,x+6,y+height-20,40,14))return Action.BACK;
        if(over(mx,my,x+(width-40)/2,y+height-20,40,14)){reset();return Action.NONE;}
        if(over(mx,my,x+width-46,y+height-20,40,14))return changed()?Action.APPLY:Action.NONE;
        // The scrollbar column is the rightmost 6 px beside the rows; the click jumps the scroll
        // position at once through drag.
        if(over(mx,my,x+width-6,rowsTop(),6,rowsBottom()-rowsTop())){dragScrollbar=true;drag(mx,my);return Action.NONE;}
        if(!over(mx,my,x+4,rowsTop(),width-12,rowsBottom()-rowsTop()))return Action.NONE;
        // Example: with scroll 2, a click 30 px below rowsTop hits row 2+30/26 = 3; clicks on
        // empty space below the last option are ignored.
        int row=scroll+(my-rowsTop())/ROW_HEIGHT; if(row>=OPTIONS.length)return Action.NONE; focus=row; var option=OPTIONS[row];
        // A click anywhere on a toggle's row flips it. On a slider row, dragging starts only in
        // the part 10 px or more below the row top, around the track at rowY+16; a click on the
        // label only moves focus.
        if(option.toggle)changeDraft(draft.with(option,draft.enabled(option)?0:1)); else if((my-rowsTop())%ROW_HEIGHT>=10){dragging=option;drag(mx,my);}
        return Action.NONE;
    }
    /**
     * For the scrollbar, the pointer's y fraction is scaled to the scroll range. For a slider, x
     * is clamped to [0,1], snapped to step from min: min 0, max 100, step 5 and ratio 0.33 give
     * round(6.6)*5 = 35.
     */
    void drag(int mx,int my){
        if(dragScrollbar){float ratio=(float)(my-rowsTop())/Math.max(1,rowsBottom()-rowsTop());scroll=Math.round(ratio*Math.max(0,OPTIONS.length-visibleRows()));clampScroll();}
        else if(dragging!=null){float ratio=Math.max(0F,Math.min(1F,(float)(mx-sliderLeft())/Math.max(1,sliderRight()-sliderLeft())));int value=dragging.min+Math.round(ratio*(dragging.max-dragging.min)/dragging.step)*dragging.step;changeDraft(draft.with(dragging,value));}
    }
    /**
     * Releasing the button ends both kinds of drag.
     */
    void endDrag(){dragging=null;dragScrollbar=false;}
    Action key(int key,boolean shift){
        if(key==GLFW.GLFW_KEY_ESCAPE)return Action.BACK;
        // Tab wraps across options and the three buttons, while Up and Down stop at the ends. The
        // page keys scroll without moving focus and return early, skipping the follow step below.
        // Left and Right add or subtract option.step, and Enter or Space on the Reset focus calls
        // reset.
        if(key==GLFW.GLFW_KEY_TAB)focus=Math.floorMod(focus+(shift?-1:1),OPTIONS.length+3); else if(key==GLFW.GLFW_KEY_DOWN)focus=Math.min(OPTIONS.length+2,focus+1); else if(key==GLFW.GLFW_KEY_UP)focus=Math.max(0,focus-1); else if(key==GLFW.GLFW_KEY_PAGE_DOWN){scroll+=visibleRows();clampScroll();return Action.NONE;} else if(key==GLFW.GLFW_KEY_PAGE_UP){scroll-=visibleRows();clampScroll();return Action.NONE;}
        else if(focus<OPTIONS.length){var option=OPTIONS[focus]; if(key==GLFW.GLFW_KEY_LEFT||key==GLFW.GLFW_KEY_RIGHT)changeDraft(draft.with(option,draft.get(option)+(key==GLFW.GLFW_KEY_LEFT?-option.step:option.step))); else if((key==GLFW.GLFW_KEY_SPACE||key==GLFW.GLFW_KEY_ENTER)&&option.toggle)changeDraft(draft.with(option,draft.enabled(option)?0:1)); else if(key==GLFW.GLFW_KEY_HOME)changeDraft(draft.with(option,option.min)); else if(key==GLFW.GLFW_KEY_END)changeDraft(draft.with(option,option.max));}
        else if(key==GLFW.GLFW_KEY_ENTER||key==GLFW.GLFW_KEY_SPACE){if(focus==OPTIONS.length)return Action.BACK;if(focus==OPTIONS.length+2)return changed()?Action.APPLY:Action.NONE;reset();}
        // Scrolls so that a focused option row stays visible; for example, with 5 visible rows and
        // scroll 0, moving focus to 5 sets scroll to 1. Button focus does not scroll.
        if(focus<OPTIONS.length){if(focus<scroll)scroll=focus; if(focus>=scroll+visibleRows())scroll=focus-visibleRows()+1; clampScroll();}
        return Action.NONE;
    }

    /**
     * Layout is computed in logical units and converted to screen pixels through sx and sy scaled
     * by guiScale. Only one tooltip is shown, taken from the last hovered row.
     */
    void render(GuiGraphics gg,KeyboardRenderer renderer,Font font,int mouseX,int mouseY,int screenW,int screenH,int guiScale){
        text(gg,font,"Box Layout & Routing",x+6,y+6,0.60F,screenW,screenH,guiScale,false); String tipId=null; Component tip=null;
        gg.m_280588_(x+2,rowsTop(),x+width-2,rowsBottom());
        // The tooltip id "layout.<enum name>" differs per row, so moving to another row makes
        // HoverTooltipState see a new target.
        for(int row=0;row<visibleRows()&&row+scroll<OPTIONS.length;row++){int index=row+scroll;var option=OPTIONS[index];int rowY=rowsTop()+row*ROW_HEIGHT;text(gg,font,option.label,x+6,rowY+(option.toggle?2:0),0.52F,screenW,screenH,guiScale,false);if(over(mouseX,mouseY,x+4,rowY,width-10,ROW_HEIGHT)){tipId="layout."+option.name();tip=Component.m_237113_(option.tooltip);}
            // The toggle's knob sits 11 px from the switch's left edge when enabled and 1 px when
            // disabled.
            if(option.toggle){int bx=sx(x+width-32,screenW,guiScale),by=sy(rowY,screenH,guiScale);OverlayRenderHelper.fillRoundedRect(gg,bx,by,20*guiScale,10*guiScale,2*guiScale,draft.enabled(option)?KeyVisualStyle.boxHoverBorder():KeyVisualStyle.boxBorder());int knob=bx+(draft.enabled(option)?11:1)*guiScale;OverlayRenderHelper.fillRoundedRect(gg,knob,by+guiScale,8*guiScale,8*guiScale,guiScale,KeyVisualStyle.boxText());}
            else{text(gg,font,draft.get(option)+option.suffix,x+width-12,rowY,0.52F,screenW,screenH,guiScale,true);int left=sx(sliderLeft(),screenW,guiScale),sliderY=sy(rowY+16,screenH,guiScale),span=(sliderRight()-sliderLeft())*guiScale;float ratio=(float)(draft.get(option)-option.min)/(option.max-option.min);gg.m_280509_(left,sliderY,left+span,sliderY+2*guiScale,KeyVisualStyle.boxBorder());int knob=left+Math.round(ratio*span);gg.m_280509_(left,sliderY,knob,sliderY+2*guiScale,KeyVisualStyle.boxHoverBorder());gg.m_280509_(knob-2*guiScale,sliderY-2*guiScale,knob+2*guiScale,sliderY+4*guiScale,focus==index?KeyVisualStyle.boxText():KeyVisualStyle.boxSourceText());}
        }
        gg.m_280618_();
        // Drawn only when options overflow, which also keeps the divisor
        // OPTIONS.length-visibleRows above zero; the thumb is proportional to the visible share
        // but never below 8 px.
        if(visibleRows()<OPTIONS.length){int trackY=sy(rowsTop(),screenH,guiScale),trackHeight=(rowsBottom()-rowsTop())*guiScale,barX=sx(x+width-4,screenW,guiScale),thumbHeight=Math.max(8*guiScale,trackHeight*visibleRows()/OPTIONS.length),thumbY=trackY+(trackHeight-thumbHeight)*scroll/(OPTIONS.length-visibleRows());gg.m_280509_(barX,trackY,barX+2*guiScale,trackY+trackHeight,KeyVisualStyle.boxBorder());gg.m_280509_(barX,thumbY,barX+2*guiScale,thumbY+thumbHeight,KeyVisualStyle.boxSourceText());}
        // Apply is drawn as primary and is dimmed and not hover-highlighted unless the draft
        // differs from the baseline.
        button(gg,renderer,"Back",x+6,y+height-20,mouseX,mouseY,screenW,screenH,guiScale,focus==OPTIONS.length,true,false);button(gg,renderer,"Reset",x+(width-40)/2,y+height-20,mouseX,mouseY,screenW,screenH,guiScale,focus==OPTIONS.length+1,true,false);button(gg,renderer,"Apply",x+width-46,y+height-20,mouseX,mouseY,screenW,screenH,guiScale,focus==OPTIONS.length+2,changed(),true);
        // update runs every frame, even with a null id, so leaving all rows is also reported.
        tooltip.update(tipId,mouseX,mouseY);if(tip!=null)tooltip.renderIfReady(gg,font,screenW,screenH,guiScale,mouseX,mouseY,tipId,List.of(tip));
    }
    /**
     * Hover counts only for enabled buttons, and disabled ones are drawn at 0.45 alpha.
     */
    private void button(GuiGraphics gg,KeyboardRenderer renderer,String label,int left,int top,int mx,int my,int screenW,int screenH,int guiScale,boolean focused,boolean enabled,boolean primary){renderer.drawHudButton(gg,sx(left,screenW,guiScale),sy(top,screenH,guiScale),40*guiScale,14*guiScale,label,enabled&&over(mx,my,left,top,40,14),primary||focused&&enabled,enabled?1F:0.45F);}
    private static void text(GuiGraphics gg,Font font,String value,int logicalX,int logicalY,float scale,int screenW,int screenH,int guiScale,boolean right){gg.m_280168_().m_85836_();gg.m_280168_().m_252880_(sx(logicalX,screenW,guiScale),sy(logicalY,screenH,guiScale),0);gg.m_280168_().m_85841_(scale*guiScale,scale*guiScale,1);gg.m_280056_(font,value,right?-font.m_92895_(value):0,0,KeyVisualStyle.boxText(),false);gg.m_280168_().m_85849_();}
    /**
     * Half the screen size is passed to OverlayRenderHelper along with the scale.
     */
    private static int sx(int value,int screenW,int scale){return OverlayRenderHelper.scaleX(value,screenW/2,scale);}private static int sy(int value,int screenH,int scale){return OverlayRenderHelper.scaleY(value,screenH/2,scale);}
}
