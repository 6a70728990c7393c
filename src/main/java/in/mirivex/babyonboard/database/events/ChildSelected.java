package in.mirivex.babyonboard.database.events;

/**
 * Posted on the Otto bus when another child is chosen; it carries nothing.
 */
public class ChildSelected {
}
