/*
 * Keeps at most one ContextMenuService per menu type and creates each lazily on first request
 * through createOrGet. hideAll and ifAnyShowing reach only the services created so far.
 * setReadOnly and setEnabledAll walk every enum value and so create any missing services first.
 * Lookups by owner go through ContextMenuType.convertFrom, so owners other than EDITING_CELL and
 * GRID act on the SPREADSHEET_TABS menu.
 */
package com.brinotia.scell.integration.spreadsheet.menu.service;

import com.brinotia.scell.integration.spreadsheet.ISpreadsheetModelProvider;
import com.brinotia.scomponents.scell.api.fx.model.ContextMenuOwner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Хранилище для всех наших контекстных меню.
 */
public class ContextMenuStorage {

  private final ISpreadsheetModelProvider modelProvider;
  private final Map<ContextMenuType, ContextMenuService> storage;

  public ContextMenuStorage(ISpreadsheetModelProvider modelProvider) {
    this.modelProvider = modelProvider;
    this.storage = new HashMap<>();
  }

  public void createContextMenu(ContextMenuType menuType) {
    createOrGet(menuType);
  }

  public ContextMenuService getContextMenu(ContextMenuType menuType) {
    final ContextMenuService contextMenuService = createOrGet(menuType);
    return contextMenuService;
  }

  private ContextMenuService createOrGet(ContextMenuType menuType) {
    // computeIfAbsent keeps the first service made for a type, so its read-only flag, enabled
    // state and popup persist across later calls.
    return storage.computeIfAbsent(menuType, k -> {
      return new ContextMenuService(modelProvider, menuType);
    });
  }

  public boolean ifAnyShowing() {
    return storage.values().stream().anyMatch(ContextMenuService::isShowing);
  }

  public void hideAll() {
    storage.values().forEach(ContextMenuService::hideContextMenu);
  }

  public void setReadOnly(boolean isReadOnly) {
    // Walking every type through getContextMenu means services not yet shown are created now and
    // already carry the flag.
    Arrays.stream(ContextMenuType.values())
          .forEach(v -> getContextMenu(v).setOnlyReadCommands(isReadOnly));
  }

  public void setEnabledAll(boolean isEnabled) {
    Arrays.stream(ContextMenuType.values())
          .forEach(v -> getContextMenu(v).setEnabled(isEnabled));
  }

  public boolean isEnabled(ContextMenuOwner owner) {
    ContextMenuType type = ContextMenuType.convertFrom(owner);
    return getContextMenu(type).isEnabled();
  }

  public void setEnabled(ContextMenuOwner owner, boolean isEnabled) {
    ContextMenuType type = ContextMenuType.convertFrom(owner);
    createOrGet(type).setEnabled(isEnabled);
  }
}
