/*
 * Runtime-visible field annotation carrying a spell's display name, safe name, cooldown and cost
 * strings; the cost default "free" is the keyword SpellCosts treats as no cost.
 */
package me.alveza.spell;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Spell {
	public String name() default "Unnamed Spell";
	public String safename() default "unnamedspell";
	public int cooldown() default 3;
	public String[] spellcosts() default "free";
}
