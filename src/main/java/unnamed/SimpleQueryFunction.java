/*
 * Runs one query command on a session and then finishes the session. The command is "S" for mode 0
 * and "U" for any other mode, with the stored key as its argument.
 */
package unnamed;

public final class SimpleQueryFunction implements QueryFunction {
    public final String key;
    public final int mode;

    public SimpleQueryFunction(String key, int mode) {
        this.mode = mode;
        this.key = key;
    }

    @Override
    public final QueryResult apply(Object session) {
        String queryId = this.key;
        QuerySession query = (QuerySession) session;
        switch (this.mode) {
            case 0:
                // Throws NullPointerException if the session is null.
                query.getClass();
                QueryResult resultS = query.execute(new QueryCommand("S", queryId));
                // finish runs only after execute returns; if execute throws, the exception
                // propagates and finish is not reached.
                query.finish();
                return resultS;
            default:
                query.getClass();
                QueryResult resultU = query.execute(new QueryCommand("U", queryId));
                query.finish();
                return resultU;
        }
    }
}
