/*
 * Turns a collection of tile render data into events for the tile view. It remembers which
 * top-left addresses are shown, posts a removal for those missing from the new data, then posts
 * one update that lists every incoming tile with its position and size converted to pixels. draw
 * runs when called directly as a TileRenderTarget or when a DrawContentRequest is posted, and
 * clear posts a content-clear event.
 */
package com.brinotia.scell.integration.spreadsheet.grid.renderer;

import com.brinotia.scell.integration.spreadsheet.grid.renderer.events.ClearContentRequest;
import com.brinotia.scell.integration.spreadsheet.grid.renderer.events.RemoveTilesRequest;
import com.brinotia.scell.integration.spreadsheet.grid.renderer.events.UpdateTilesRequest;
import com.brinotia.scell.prerender.data.model.Tile;
import com.brinotia.scell.prerender.output.TileRenderData;
import com.brinotia.scell.prerender.output.TileRenderTarget;
import com.brinotia.scomponents.mvvm.ViewModelAbstract;
import com.brinotia.scomponents.mvvm.events.Event2;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.render.ControlIdGenerator;
import com.brinotia.scomponents.services.render.DimensionConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class TiledContentRendererViewModel extends ViewModelAbstract implements TileRenderTarget {

    /**
     * Event form of a draw call; the one-argument constructor sets completeRelayout to false.
     */
    public static class DrawContentRequest extends Event2 {
        public final Collection<? extends TileRenderData> renderData;
        public final boolean completeRelayout;

        public DrawContentRequest(Collection<? extends TileRenderData> renderData, boolean completeRelayout) {
            this.renderData = renderData;
            this.completeRelayout = completeRelayout;
        }

        public DrawContentRequest(Collection<? extends TileRenderData> renderData) {
            this(renderData, false);
        }
    }

    private final DimensionConverter dataContext;
    /**
     * Top-left addresses of the tiles the view was last told to show, kept in step with the posted
     * events.
     */
    private final Set<PointAddress> outputsLeftTopPoints = new HashSet<>();
    private final ControlIdGenerator idGenerator;

    public TiledContentRendererViewModel(DimensionConverter dataContext, ControlIdGenerator idGenerator) {
        this.dataContext = dataContext;
        this.idGenerator = idGenerator;

        getEventManager().subscribe(DrawContentRequest.class, e -> draw(e.renderData, e.completeRelayout));
    }

    @Override
    protected void setRequiredEvents(Set<Events> requiredEvents) {
        // The view subscribes to cache resets only after AddedToStageEvent arrives.
        requiredEvents.add(ViewModelAbstract.Events.NODE_ADDED_TO_STAGE);
    }

    public String getId() {
        // Built from a fixed key; the view uses it as its root pane's id.
        return idGenerator.generateId("CONTENT_RENDERER_CONTAINER");
    }

    @Override
    public void clear() {
        getEventManager().post(ClearContentRequest.class);
    }

    @Override
    public void draw(Collection<? extends TileRenderData> allRenderData, boolean completeRelayout) {
        // remove tiles
        final Set<PointAddress> actualTilesAddresses = allRenderData.stream()
                .map(TileRenderData::getTile)
                .map(Tile::getRange)
                .map(data -> data.getLeftTop())
                .collect(Collectors.toSet());

        // Addresses shown before but absent now: tracked {A1, A21} with incoming {A21, A41} gives
        // {A1}.
        Set<PointAddress> pointsToRemove = outputsLeftTopPoints.stream()
                .filter(p -> actualTilesAddresses.stream().noneMatch(a -> a.equals(p)))
                .collect(Collectors.toSet());
        // Posted even when empty, and before the update, so stale tiles leave the pane before new
        // ones join.
        getEventManager().post(new RemoveTilesRequest(pointsToRemove, completeRelayout));
        outputsLeftTopPoints.removeAll(pointsToRemove);

        // add/update/reposition tiles
        List<UpdateTilesRequest.TileData> targets = new ArrayList<>();
        allRenderData.forEach(tile -> {
            PointAddress tileAddress = tile.getTile().getRange().getLeftTop();
            // Adding an address already tracked changes nothing; after the example above the set
            // is {A21, A41}.
            outputsLeftTopPoints.add(tileAddress);

            // Position and range size pass through the dimension converter so the view gets pixel
            // coordinates.
            double absoluteX = dataContext.toPixels(tile.getPosition().getX());
            double absoluteY = dataContext.toPixels(tile.getPosition().getY());
            double width = dataContext.toPixels(tile.getTile().getRange().getWidth());
            double height = dataContext.toPixels(tile.getTile().getRange().getHeight());

            targets.add(new UpdateTilesRequest.TileData(tile.getRenderData(), tileAddress, absoluteX, absoluteY, width, height));

        });
        // Lists every tile, new or existing; the view creates and draws only the ones it lacks and
        // repositions the rest.
        getEventManager().post(new UpdateTilesRequest(targets, completeRelayout));
    }
}
