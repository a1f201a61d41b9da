package entity;

/**
 * Observed state of the tracking list; no members are used yet.
 */
public class ObservEntity {
}
