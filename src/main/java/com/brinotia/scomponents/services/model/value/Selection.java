package com.brinotia.scomponents.services.model.value;

import com.brinotia.scomponents.helper.Preconditions;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.SerializableObject;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonIgnore;
import external.com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Represents a selection rules in worksheet and document.
 */
public final class Selection implements SerializableObject {

    /**
     * Default selection: one area holding only the top-left cell, which is also the active cell.
     */
    public static final Selection TOP_LEFT_CELL = new Selection(Collections.singletonList(PointAddress.TOP_LEFT), PointAddress.TOP_LEFT, 0);

    private final List<Address> areas;
    private final PointAddress activeCell;
    private final int activeAddressIndex;

    /**
     * Rules: no area is null, activeAddressIndex must be a valid index, and the area at that index
     * must intersect the active cell. An out-of-range index, including any index on an empty list,
     * throws from get. So a constructed selection always has at least one area.
     */
    private Selection(Collection<? extends Address> areas, PointAddress activeCell, int activeAddressIndex) {
        Preconditions.checkNotNull(areas, "The areas argument can not null.");
        for (Address address : areas) {
            Preconditions.checkNotNull(address, "The areas collection contains null.");
        }
        // The copy is taken before the check, so the check and all later reads see this list,
        // unaffected by later changes to the caller's collection.
        this.areas = Collections.unmodifiableList(new ArrayList<>(areas));
        // Only intersection with the active area is checked, not containment.
        Preconditions.checkArgument(get(activeAddressIndex).intersect(activeCell), "The active area does not contain the active cell. \n active area: " + get(
                activeAddressIndex) + " \n active cell: " + activeCell);
        this.activeCell = activeCell;
        this.activeAddressIndex = activeAddressIndex;
    }

    /**
     * Method for retrieving selection instance with active cell and only his.
     *
     * @param selection selection instance
     * @return filtered selection
     */
    public static Selection selection(Selection selection) {
        // Keeps only the active area and the active cell. The index becomes 0 because that area is
        // now the only one.
        return new Selection(Collections.singletonList(selection.getActiveArea()), selection.activeCell, 0);
    }

    /**
     * Static builder method for creating selection instance.
     *
     * @param area       address instance
     * @param activeCell active cell instance
     * @return new selection instance
     */
    @JsonCreator
    public static Selection selection(@JsonProperty("area") Address area, @JsonProperty("activeCell") PointAddress activeCell) {
        // JSON carries only "area" and "activeCell", and the other getters are ignored. A
        // serialized selection therefore comes back with just its active area.
        return new Selection(Collections.singletonList(area), activeCell, 0);
    }

    /**
     * Method for creating selection instance with one address as active address and active cell.
     *
     * @param area address
     * @return new selection instance
     */
    public static Selection selection(Address area) {
        // The active cell defaults to the area's top-left corner.
        return new Selection(Collections.singletonList(area), area.getTopLeft(), 0);
    }

    /**
     * Method for retrieving active cell address.
     *
     * @return active cell.
     */
    @JsonProperty("activeCell")
    public PointAddress getActiveCell() {
        return activeCell;
    }

    /**
     * Method for retrieving active area address.
     *
     * @return active area
     */
    @JsonProperty("area")
    public Address getActiveArea() {
        return this.get(activeAddressIndex);
    }

    /**
     * Getter for the index of the active area.
     *
     * @return active address index
     */
    @JsonIgnore
    public int getActiveAddressIndex() {
        return activeAddressIndex;
    }

    /**
     * Method for retrieving all areas collection.
     *
     * @return areas collection
     */
    @JsonIgnore
    public List<Address> getAreas() {
        return areas;
    }

    /**
     * Method for retrieving the number of areas.
     *
     * @return number of areas
     */
    @JsonIgnore
    public int size() {
        return areas.size();
    }

    /**
     * Method which check the selection for emptiness
     *
     * @return is empty
     */
    @JsonIgnore
    public boolean isEmpty() {
        // Every instance has at least one area (see the constructor), so this is false for all of
        // them.
        return areas.isEmpty();
    }

    /**
     * Method for retrieving specific area from set by index.
     *
     * @param index index of the area
     * @return area instance
     */
    public Address get(int index) {
        return areas.get(index);
    }

    /**
     * Method for checking whether one of the areas contains the address.
     *
     * @param address address instance
     * @return true if one of the areas contains it
     */
    public boolean contains(Address address) {
        return indexOfContains(address) >= 0;
    }

    /**
     * Method for finding the first area which contains the address.
     *
     * @param address address instance
     * @return index of first area which contains it, or -1
     */
    public int indexOfContains(Address address) {
        // Uses contains, not intersect, and returns the lowest matching index when areas overlap.
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).contains(address)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Method which checks that selection consists of columns.
     *
     * @return true if all addresses are columns
     */
    @JsonIgnore
    public boolean isColumns() {
        return areas.stream().allMatch(Address::isColumns);
    }

    /**
     * Method which checks that selection consists of rows.
     *
     * @return true if all addresses are rows
     */
    @JsonIgnore
    public boolean isRows() {
        return areas.stream().allMatch(Address::isRows);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Selection selection = (Selection) o;
        // The active area and size follow from the index and the area list. The list comparison
        // and the index decide the result.
        return Objects.equals(activeCell, selection.activeCell) && activeAddressIndex == selection.activeAddressIndex &&
                Objects.equals(getActiveArea(), selection.getActiveArea()) && size() == selection.size() && Objects.equals(areas, selection.areas);
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // Hashes the area list, the active cell and the index, all of which equals compares.
        hash = 19 * hash + this.areas.hashCode();
        hash = 7 * hash + this.activeCell.hashCode();
        hash = 7 * hash + this.activeAddressIndex;
        return hash;
    }

    @Override
    public String toString() {
        // Lists only the active cell and active area. Other areas are not shown.
        return "Selection{" +
                "activeCell=" + activeCell +
                " activeAddress=" + getActiveArea() +
                '}';
    }
}
