/*
 * Pairs a rule with the cell addresses it covers and a boolean flag, as an immutable-reference
 * value object. It provides equality, hashing and a readable string form for comparing and logging
 * rule placements.
 */
package com.brinotia.scomponents.services.condformat;

import com.brinotia.scomponents.services.model.Address;

import java.util.Collection;
import java.util.Collections;
import java.util.Objects;
import java.util.stream.Collectors;

public class AddressedRule
{
    private final Collection<Address> addresses;
    private final Rule rule;
    private final boolean flag;

    public AddressedRule(Collection<Address> addresses, Rule rule, boolean f)
    {
        this.addresses = addresses;
        this.rule = rule;
        this.flag = f;
    }

    /**
     * Returns a read-only view rather than a copy, so callers cannot change the stored collection,
     * but changes made through the collection given to the constructor still show here.
     */
    public Collection<Address> getAddresses()
    {
        return Collections.unmodifiableCollection(addresses);
    }

    public Rule getRule()
    {
        return rule;
    }

    public boolean isFlag()
    {
        return flag;
    }


    @Override
    public boolean equals(Object o)
    {
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        AddressedRule other = (AddressedRule)o;

        // Two instances are equal only when addresses, rule and flag all match; hashCode below
        // leaves the flag out, which still gives equal objects equal hashes.
        return Objects.equals(addresses, other.addresses) &&
               Objects.equals(rule, other.rule) &&
               flag == other.flag;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(addresses, rule);
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();

        builder.append(getClass().getSimpleName());
        builder.append(": ");

        builder.append("[rule=");
        builder.append(rule);
        builder.append("]");

        builder.append(", ");

        builder.append("addresses=");
        builder.append("[");
        // Each address is rendered with toA1String and the results are joined by single spaces, so
        // two addresses print as addresses=[x y], where x and y are their A1 strings.
        String addressesString = addresses.stream().map(Address::toA1String).collect(Collectors.joining(" "));
        builder.append(addressesString);
        builder.append("]");

        return builder.toString();
    }
}
