/*
 * Registry of command factories keyed either by a single command config or by a command group.
 * Each key type has two maps: one for suppliers that yield a future and one for suppliers that
 * yield a ready command. The add methods fill these maps and return this, so registrations can be
 * chained. The create methods look in the future map first and fall back to the ready map. Either
 * way, the caller always gets a future back.
 */
package com.brinotia.scomponents.scell.toolbar.command;

import com.brinotia.scomponents.toolbox.command.AbstractCommand;
import com.brinotia.scomponents.toolbox.command.ICommandGroup;
import com.brinotia.scomponents.toolbox.config.IToolboxCommandConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

public class ScellCommandFactoryStorage<TCommandParam> {
    /**
     * Public and mutable, so entries can also be put here directly, bypassing the chaining
     * methods.
     */
    public final Map<IToolboxCommandConfig, Supplier<CompletableFuture<AbstractCommand<TCommandParam>>>> singleCommandsMap = new HashMap<>();
    public final Map<IToolboxCommandConfig, Supplier<AbstractCommand<TCommandParam>>> completedSingleCommandsMap = new HashMap<>();

    public final Map<ICommandGroup<CommandGroup>, Supplier<CompletableFuture<AbstractCommand<TCommandParam>>>> groupCommandsMap = new HashMap<>();
    public final Map<ICommandGroup<CommandGroup>, Supplier<AbstractCommand<TCommandParam>>> completedGroupCommandsMap = new HashMap<>();

    /**
     * Registering the same config again replaces the earlier factory, because HashMap.put
     * overwrites.
     */
    public ScellCommandFactoryStorage<TCommandParam> addSingle(IToolboxCommandConfig toolboxCommandConfig, Supplier<CompletableFuture<AbstractCommand<TCommandParam>>> factory) {
        singleCommandsMap.put(toolboxCommandConfig, factory);
        return this;
    }

    public ScellCommandFactoryStorage<TCommandParam> addGroup(ICommandGroup<CommandGroup> commandGroup, Supplier<CompletableFuture<AbstractCommand<TCommandParam>>> factory) {
        groupCommandsMap.put(commandGroup, factory);
        return this;
    }

    public ScellCommandFactoryStorage<TCommandParam> addCompletedSingle(IToolboxCommandConfig commandConfig, Supplier<AbstractCommand<TCommandParam>> factory) {
        completedSingleCommandsMap.put(commandConfig, factory);
        return this;
    }

    /**
     * Despite the create prefix, this only registers a ready-command factory for a group and
     * builds nothing.
     */
    public ScellCommandFactoryStorage<TCommandParam> createCompletedGroup(ICommandGroup<CommandGroup> commandGroup, Supplier<AbstractCommand<TCommandParam>> factory) {
        completedGroupCommandsMap.put(commandGroup, factory);
        return this;
    }

    /**
     * Example: if MOVE_NEXT is registered in both maps, the future supplier wins and the ready one
     * is never consulted. The supplier is invoked on every call, so whether a fresh command is
     * built each time depends on that supplier.
     */
    public CompletableFuture<AbstractCommand<TCommandParam>> createSingleCommand(IToolboxCommandConfig commandConfig) {
        var result = singleCommandsMap.get(commandConfig);
        if (result != null) {
            return result.get();
        } else {
            var completedResult = completedSingleCommandsMap.get(commandConfig);
            // The ready supplier runs at once on the calling thread. An unregistered config yields
            // a future already completed with null, so callers must null-check the command rather
            // than the future.
            return CompletableFuture.completedFuture(completedResult != null ? completedResult.get() : null);
        }
    }

    /**
     * Follows the same lookup order and null rule as createSingleCommand, but keyed by group.
     */
    public CompletableFuture<AbstractCommand<TCommandParam>> createGroupCommand(ICommandGroup<CommandGroup> commandGroup) {
        var result = groupCommandsMap.get(commandGroup);
        if (result != null) {
            return result.get();
        } else {
            var completedResult = completedGroupCommandsMap.get(commandGroup);
            return CompletableFuture.completedFuture(completedResult != null ? completedResult.get() : null);
        }
    }
}
