/*
 * Tracks, per GLFW key, the box and connector line last displayed, and crossfades to a new one
 * when either changes. update builds the next set of visuals from geometry and text layouts,
 * compares each with the displayed one, and starts a Fade holding the outgoing layers; keys that
 * disappear fade out in both parts. Callers draw active() layers at boxOutgoingAlpha or
 * lineOutgoingAlpha and draw current visuals at boxAlpha or lineAlpha, both based on the same
 * eased progress. The first update after clear only records visuals.
 */
package com.example.keybindatlas.render;

import com.example.keybindatlas.box.BoxTextLayout;
import com.example.keybindatlas.box.BoxTextRow;
import com.example.keybindatlas.connector.ConnectorGeometry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/** Crossfade state for boxes and connector lines whose layout changed. */
final class LayoutTransitions {
    static final long DURATION_NANOS = 220_000_000L;
    record Visual(ConnectorGeometry geometry, BoxTextLayout layout) {}
    record Layer(Visual visual, float alpha) {}
    record Fade(List<Layer> layers, long startNanos) {
        /**
         * Clamps the elapsed fraction to [0,1] and applies smoothstep; at a quarter of the
         * duration p=0.25 gives 0.15625, and at half it gives 0.5.
         */
        float progress(long now){float p=Math.max(0,Math.min(1,(now-startNanos)/(float)DURATION_NANOS));return p*p*(3-2*p);}        
    }
    static final class Transition {
        private Fade box,line;
        List<Layer> boxLayers(){return box==null?List.of():box.layers();}
        List<Layer> lineLayers(){return line==null?List.of():line.layers();}
        /**
         * 1-progress, so outgoing and incoming alphas sum to 1 throughout a fade.
         */
        float boxOutgoingAlpha(long now){return box==null?0:1-box.progress(now);}
        float lineOutgoingAlpha(long now){return line==null?0:1-line.progress(now);}        
    }
    /**
     * displayed is keyed by glfwKey; while initialized is false, update takes a snapshot without
     * animating.
     */
    private Map<Integer,Visual> displayed=Map.of();private final Map<Integer,Transition> active=new HashMap<>();private boolean initialized;

    void clear(){displayed=Map.of();active.clear();initialized=false;}
    /**
     * With animate false, all fades are dropped. Box and line fades expire independently, and a
     * Transition is removed once both are gone.
     */
    void advance(long now,boolean animate){if(!animate){active.clear();return;}active.values().removeIf(t->{if(t.box!=null&&now-t.box.startNanos()>=DURATION_NANOS)t.box=null;if(t.line!=null&&now-t.line.startNanos()>=DURATION_NANOS)t.line=null;return t.box==null&&t.line==null;});}
    Collection<Transition> active(){return active.values();}
    /**
     * Keys with no running box fade draw at full alpha.
     */
    float boxAlpha(int key,long now){Transition t=active.get(key);return t==null||t.box==null?1:t.box.progress(now);}    
    float lineAlpha(int key,long now){Transition t=active.get(key);return t==null||t.line==null?1:t.line.progress(now);}    

    Set<Integer> update(List<ConnectorGeometry> geometry,Map<Integer,BoxTextLayout> layouts,long now,boolean animate){
        advance(now,animate);Map<Integer,Visual> next=new HashMap<>();Set<Integer> changed=new HashSet<>();
        // Keys without a layout or with empty rows are left out of next, so they are treated as
        // removed. The returned set holds only keys still present whose box or line changed.
        for(ConnectorGeometry connector:geometry){int key=connector.button.glfwKey;BoxTextLayout layout=layouts.get(key);if(layout==null||layout.rows.isEmpty())continue;Visual visual=new Visual(connector,layout);next.put(key,visual);if(!initialized||!animate)continue;Visual old=displayed.get(key);boolean boxChanged=old==null||!sameBox(old,visual),lineChanged=old==null||!sameLine(old.geometry(),connector);if(!boxChanged&&!lineChanged)continue;retarget(key,old,boxChanged,lineChanged,now);changed.add(key);}
        if(initialized&&animate)for(Map.Entry<Integer,Visual> entry:displayed.entrySet())if(!next.containsKey(entry.getKey())){retarget(entry.getKey(),entry.getValue(),true,true,now);}
        displayed=next;initialized=true;return changed;
    }

    /**
     * Reuses any running Transition, so retargeting mid-fade captures what is currently on screen.
     */
    private void retarget(int key,Visual old,boolean box,boolean line,long now){Transition t=active.computeIfAbsent(key,ignored->new Transition());if(box)t.box=new Fade(snapshot(t.box,old,now),now);if(line)t.line=new Fade(snapshot(t.line,old,now),now);}    
    /**
     * Example: retargeting at p=0.5 of a fade with one layer at alpha 1 yields that layer at 0.5
     * plus the old visual at 0.5; layers under 0.001 are dropped.
     */
    private static List<Layer> snapshot(Fade previous,Visual old,long now){if(previous==null)return old==null?List.of():List.of(new Layer(old,1));List<Layer> out=new ArrayList<>();float p=previous.progress(now);for(Layer layer:previous.layers()){float alpha=layer.alpha()*(1-p);if(alpha>.001F)out.add(new Layer(layer.visual(),alpha));}if(old!=null&&p>.001F)out.add(new Layer(old,p));return List.copyOf(out);}    
    private static boolean sameLine(ConnectorGeometry a,ConnectorGeometry b){return a.useDarkColor==b.useDarkColor&&Arrays.equals(a.waypoints,b.waypoints);}    
    /**
     * Compares the nudged position, the dimensions, the edit-controls width and every row field,
     * including each row's assignment change, which is null when there is no assignment.
     */
    private static boolean sameBox(Visual a,Visual b){ConnectorGeometry ag=a.geometry(),bg=b.geometry();BoxTextLayout ao=a.layout(),bo=b.layout();
        if(ag.boxPos.boxX+ag.nudgeX!=bg.boxPos.boxX+bg.nudgeX||ag.boxPos.boxY+ag.nudgeY!=bg.boxPos.boxY+bg.nudgeY)return false;
        if(ao.dimensions.width!=bo.dimensions.width||ao.dimensions.height!=bo.dimensions.height||ao.editControlsWidth!=bo.editControlsWidth||ao.rows.size()!=bo.rows.size())return false;
        for(int i=0;i<ao.rows.size();i++){BoxTextRow oldRow=ao.rows.get(i),newRow=bo.rows.get(i);if(oldRow.kind!=newRow.kind||!Objects.equals(oldRow.text,newRow.text)||oldRow.scale!=newRow.scale||oldRow.color!=newRow.color||oldRow.yOffset!=newRow.yOffset||oldRow.height!=newRow.height||!Objects.equals(oldRow.modifier,newRow.modifier)||(oldRow.assignment==null?null:oldRow.assignment.change)!=(newRow.assignment==null?null:newRow.assignment.change))return false;}
        return true;}
}
