package com.brinotia.scomponents.toolbox.command;

/**
 * A group of toggle commands of which one at most is selected; one command object serves the whole group.
 */
public interface ICommandGroup<TGroup extends Enum<TGroup>> {

    String name();

    @SuppressWarnings("unchecked")
    default <TOther extends Enum<TOther>> ICommandGroup<TOther> cast() {
        return (ICommandGroup<TOther>) this;
    }
}
