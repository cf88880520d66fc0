/*
 * Stores one row of a linear solver as a sparse list of variable and coefficient pairs. Three
 * parallel arrays hold the key read from each variable's c field, the coefficient and the next
 * slot, linked from head in ascending key order. addVariable accumulates into a coefficient and
 * unlinks it when it cancels, putVariable overwrites, and removeVariable unlinks the entry and
 * marks its key -1 so insertions can reuse the slot before the arrays double. Lookups walk the
 * links from head for at most size steps, and the variable pool maps stored keys back to
 * variables.
 */
package solver;

import java.util.Arrays;

/**
 * SparseLinearRow
 */
public class SparseLinearRow implements RowContext.RowStorage {

    public final RowContext owner;
    public final VariablePool variableCache;

    public int size = 0;
    /**
     * Starts at 8 and doubles when no free slot is found, always matching the arrays' length.
     */
    public int capacity = 8;

    public SolverVariable lastVariable = null;
    /**
     * In addVariable, coefficients whose magnitude is below 0.001 count as zero.
     */
    public static float EPSILON = 0.001f;

    public int[] variableIds = new int[capacity];
    public int[] nextIndices = new int[capacity];
    public float[] values = new float[capacity];

    /**
     * head is the first linked slot, or -1 when the list is empty. tail is the last slot handed
     * out in sequence, and tailFull marks that sequential slots have run out, so slots must be
     * found by reuse.
     */
    public int head = -1;
    public int tail = -1;
    public boolean tailFull = false;

    public SparseLinearRow(RowContext owner, VariablePool variableCache) {
        this.owner = owner;
        this.variableCache = variableCache;
    }

    @Override
    public void addVariable(SolverVariable variable, float value, boolean isEquality) {
        // A near-zero addition changes nothing: it neither creates an entry nor alters an existing
        // one.
        if (value > -EPSILON && value < EPSILON) return;
        int level = head;
        // An empty list always restarts at slot 0, and tail advances from -1 to 0.
        if (level == -1) {
            head = 0;
            values[head] = value;
            variableIds[head] = variable.c;
            nextIndices[head] = -1;
            variable.m++;
            variable.a(owner);
            size++;
            if (!tailFull) {
                tail++;
                if (tail >= variableIds.length) {
                    tailFull = true;
                    tail = variableIds.length - 1;
                }
            }
            return;
        }
        int previous = -1;
        // Walks the list in key order. previous ends as the last node with a smaller key, which is
        // where a new entry is spliced in so that ascending order is kept.
        for (int i = 0; level != -1 && i < size; i++) {
            if (variableIds[level] == variable.c) {
                values[level] += value;
                // Example: an existing 2.0 plus -1.9995 leaves 0.0005, inside the epsilon band, so
                // the value snaps to 0 and the entry is unlinked.
                if (values[level] > -EPSILON
                        && values[level] < EPSILON) {
                    values[level] = 0;
                }
                if (values[level] == 0) {
                    if (level == head) {
                        head = nextIndices[level];
                    } else {
                        nextIndices[previous] = nextIndices[level];
                    }
                    // variable.d(owner) is called only when isEquality is true, while m is
                    // decremented on every removal here.
                    if (isEquality) {
                        variable.d(owner);
                    }
                    // Once sequential slots are exhausted, the freed slot becomes the next
                    // candidate for reuse.
                    if (tailFull) {
                        tail = level;
                    }
                    variable.m--;
                    size--;
                }
                return;
            }
            if (variableIds[level] < variable.c) {
                previous = level;
            }
            level = nextIndices[level];
        }

        // Slot choice: take the next sequential slot after tail. Once tailFull is set, take tail
        // itself if its key is -1, otherwise scan for any slot whose key is -1. Only when no slot
        // is free do the arrays double.
        int idx = tail + 1;
        if (tailFull) {
            idx = variableIds[tail] != -1 ? variableIds.length : tail;
        }

        if (idx >= variableIds.length && size < variableIds.length) {
            for (int i = 0; i < variableIds.length; i++) {
                if (variableIds[i] == -1) {
                    idx = i;
                    break;
                }
            }
        }

        // Example: with all 8 slots used, idx becomes 8, capacity grows to 16 and tail is set to
        // 7, so the new entry takes slot 8 and tail then advances to 8.
        if (idx >= variableIds.length) {
            idx = variableIds.length;
            capacity *= 2;
            tailFull = false;
            tail = idx - 1;
            values = Arrays.copyOf(values, capacity);
            variableIds = Arrays.copyOf(variableIds, capacity);
            nextIndices = Arrays.copyOf(nextIndices, capacity);
        }

        variableIds[idx] = variable.c;
        values[idx] = value;

        // Splice in after previous, or at the head when every existing key is larger.
        if (previous != -1) {
            nextIndices[idx] = nextIndices[previous];
            nextIndices[previous] = idx;
        } else {
            nextIndices[idx] = head;
            head = idx;
        }

        variable.m++;
        variable.a(owner);
        size++;


        if (!tailFull) {
            tail++;
        }

        // Clamps tail to the last slot and sets tailFull once sequential slots are used up.
        if (tail >= variableIds.length) {
            tailFull = true;
            tail = variableIds.length - 1;
        }
    }

    @Override
    public boolean hasVariable(SolverVariable variable) {
        int level = head;
        if (level == -1) {
            return false;
        }
        for (int i = 0; level != -1 && i < size; i++) {
            if (variableIds[level] == variable.c) {
                return true;
            }
            level = nextIndices[level];
        }
        return false;
    }

    /**
     * Calls d(owner) for every listed variable, then resets only head, tail, tailFull and size.
     * Array contents stay in place and are overwritten by later insertions.
     */
    @Override
    public void clear() {
        int level = head;
        for (int i = 0; level != -1 && i < size; i++) {
            SolverVariable variable = variableCache.indexedVariables[variableIds[level]];
            if (variable != null)
                variable.d(owner);
            level = nextIndices[level];
        }
        head = -1;
        tail = -1;
        tailFull = false;
        size = 0;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public final void putVariable(SolverVariable variable, float value) {
        // Setting a coefficient to exactly 0 removes the entry instead of storing it, and passes
        // true so d(owner) is called.
        if (value == 0) {
            removeVariable(variable, true);
            return;
        }
        int level = head;
        if (level == -1) {
            head = 0;
            values[head] = value;
            variableIds[head] = variable.c;
            nextIndices[head] = -1;
            variable.m++;
            variable.a(owner);
            size++;
            if (!tailFull) {
                tail++;
                if (tail >= variableIds.length) {
                    tailFull = true;
                    tail = variableIds.length - 1;
                }
            }
            return;
        }
        int previous = -1;
        for (int i = 0; level != -1 && i < size; i++) {
            if (variableIds[level] == variable.c) {
                // Unlike addVariable, an existing coefficient is overwritten instead of
                // accumulated, and no epsilon check applies.
                values[level] = value;
                return;
            }
            if (variableIds[level] < variable.c) {
                previous = level;
            }
            level = nextIndices[level];
        }

        int idx = tail + 1;
        if (tailFull) {
            idx = variableIds[tail] != -1 ? variableIds.length : tail;
        }

        if (idx >= variableIds.length && size < variableIds.length) {
            for (int i = 0; i < variableIds.length; i++) {
                if (variableIds[i] == -1) {
                    idx = i;
                    break;
                }
            }
        }

        if (idx >= variableIds.length) {
            idx = variableIds.length;
            capacity *= 2;
            tailFull = false;
            tail = idx - 1;
            values = Arrays.copyOf(values, capacity);
            variableIds = Arrays.copyOf(variableIds, capacity);
            nextIndices = Arrays.copyOf(nextIndices, capacity);
        }

        variableIds[idx] = variable.c;
        values[idx] = value;

        if (previous != -1) {
            nextIndices[idx] = nextIndices[previous];
            nextIndices[previous] = idx;
        } else {
            nextIndices[idx] = head;
            head = idx;
        }

        variable.m++;
        variable.a(owner);

        size++;

        if (!tailFull) {
            tail++;
        }
        if (size >= variableIds.length) {
            tailFull = true;
        }

        if (tail >= variableIds.length) {
            tailFull = true;
            tail = variableIds.length - 1;
        }
    }

    @Override
    public float getVariableValue(SolverVariable variable) {
        int level = head;
        for (int i = 0; level != -1 && i < size; i++) {
            if (variableIds[level] == variable.c) {
                return values[level];
            }
            level = nextIndices[level];
        }
        return 0f;
    }

    /**
     * index counts positions along the list in key order, not array slots; an index out of range
     * returns 0.
     */
    @Override
    public float getVariableValueAt(int index) {
        int level = head;
        for (int i = 0; level != -1 && i < size; i++) {
            if (i == index) {
                return values[level];
            }
            level = nextIndices[level];
        }
        return 0f;
    }

    @Override
    public float removeVariable(SolverVariable variable, boolean removeFromDefinition) {
        if (lastVariable == variable) {
            lastVariable = null;
        }
        int level = head;
        if (level == -1) {
            return 0f;
        }
        int previous = -1;
        for (int i = 0; level != -1 && i < size; i++) {
            if (variableIds[level] == variable.c) {
                if (level == head) {
                    head = nextIndices[level];
                } else {
                    nextIndices[previous] = nextIndices[level];
                }
                if (removeFromDefinition) {
                    variable.d(owner);
                }
                variable.m--;
                size--;
                // The -1 key marks the slot free for reuse by later insertions.
                variableIds[level] = -1;

                if (tailFull) {
                    tail = level;
                }
                // Returns the removed coefficient, or 0 if the variable is absent.
                return values[level];
            }
            previous = level;
            level = nextIndices[level];
        }
        return 0f;
    }

    /**
     * Substitutes the definition row for its variable. With coefficient v for definition.variable
     * in this row, that entry is removed and v times each of the definition's coefficients is
     * added. Example: this row holds 3 for x, and the definition of x holds 2 for z, so z gains 6,
     * x disappears and 3 is returned.
     */
    @Override
    public float updateFromRow(RowContext definition, boolean removeFromDefinition) {
        float value = getVariableValue(definition.variable);
        removeVariable(definition.variable, removeFromDefinition);
        RowContext.RowStorage row = definition.variables;
        int size = row.size();
        for (int i = 0; i < size; i++) {
            SolverVariable variable = row.getVariable(i);
            float curValue = row.getVariableValue(variable);
            addVariable(variable, value * curValue, removeFromDefinition);
        }
        return value;
    }

    @Override
    public SolverVariable getVariable(int index) {
        int level = head;
        for (int i = 0; level != -1 && i < size; i++) {
            if (i == index) {
                return variableCache.indexedVariables[variableIds[level]];
            }
            level = nextIndices[level];
        }
        return null;
    }

    /**
     * Divides in place; an amount of 0 yields infinities or NaN under float rules.
     */
    @Override
    public void divideByAmount(float amount) {
        int level = head;
        for (int i = 0; level != -1 && i < size; i++) {
            values[level] /= amount;
            level = nextIndices[level];
        }
    }

    /**
     * Negates every coefficient, for example turning 2x - y into -2x + y.
     */
    @Override
    public void invert() {
        int level = head;
        for (int i = 0; level != -1 && i < size; i++) {
            values[level] *= -1;
            level = nextIndices[level];
        }
    }

    public String toString() {
        String result = "";
        int level = head;
        for (int i = 0; level != -1 && i < size; i++) {
            result += " -> ";
            result += values[level] + " : ";
            result += variableCache.indexedVariables[variableIds[level]];
            level = nextIndices[level];

        }
        return result;
    }


}
