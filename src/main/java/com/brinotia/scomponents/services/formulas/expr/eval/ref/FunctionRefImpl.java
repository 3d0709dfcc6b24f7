/*
 * Holds a function reference as a fixed record: an expression, three collections of reference
 * names and three flags. Values are set once in the constructor and are only read back through
 * getters.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.ref;

import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;

import java.util.Collection;

public class FunctionRefImpl implements FunctionRef {

    private final EvalExpr expr;
    private final Collection<ReferenceBase> names;
    private final Collection<ReferenceBase> aliases;
    private final Collection<ReferenceBase> labels;
    private final boolean enabled;
    private final boolean shared;
    private final boolean required;

    /**
     * The collections are stored as given and not copied. The getters return the caller's own
     * instances, so later changes the caller makes to them show through here.
     */
    public FunctionRefImpl(EvalExpr expr, Collection<ReferenceBase> names, Collection<ReferenceBase> aliases, Collection<ReferenceBase> labels, boolean enabled, boolean shared, boolean required) {
        this.expr = expr;
        this.names = names;
        this.aliases = aliases;
        this.labels = labels;
        this.enabled = enabled;
        this.shared = shared;
        this.required = required;
    }

    public EvalExpr getExpr() {
        return expr;
    }

    public Collection<ReferenceBase> getNames() {
        return names;
    }

    public Collection<ReferenceBase> getAliases() {
        return aliases;
    }

    public Collection<ReferenceBase> getLabels() {
        return labels;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isShared() {
        return shared;
    }

    public boolean isRequired() {
        return required;
    }

}
