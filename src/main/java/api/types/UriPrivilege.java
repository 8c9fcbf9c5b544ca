package api.types;

/**
 * Privilege flags, each a distinct power of two, so they can be combined into one int and tested
 * bit by bit.
 */
public class UriPrivilege {
    public static final int INVISIBLE = 1;
    public static final int CALL = 2;
    public static final int WATCH = 4;
    public static final int MANAGED = 8;

    /**
     * Obtiene el privilegio resultado de hacer un OR de todos los privilegios..<br />
     * Esta tag ésta pensada para crear un sólo número donde se engloba todos los privilegios que quieras. <br />
     * Utilización:<br />
     * <code><pre> public static final int &lt;privilegio1&gt; = 1;<br />
     public static final int &lt;privilegio2&gt; = 2;<br />
     public static final int &lt;privilegio3&gt; = 4;<br />
     public static final int &lt;privilegio4&gt; = 8;</pre></code><br />
     * * Si tengo los privilegios 1,3 y 4 el resultado es: 1 (en binario 001) OR 4 (en binario 100) OR 8 (en binario 1000)=13 (en binario 1101)<br>
     * Forma de utilización: <br />
     * UriPrivilege.getPrivilege(&lt;privilegio1&gt; , &lt;privilegio3&gt; , &lt;privilegio4&gt;);<br><br>
     *
     * Esto devolverá el número 13.
     *
     * @param arrayPrivilege Array con los privilegios que quieras sumar.
     * @return el valor del OR de todos los privilegios que hayas añadido en el array de privilegios que pasas por parámetro.
     */
    public static int getPrivilege(int... arrayPrivilege){
        int uriPrivilege = 0;
        if(arrayPrivilege != null && arrayPrivilege.length != 0){
            for(int privilege : arrayPrivilege){
                uriPrivilege |= privilege;
            }
        }
        return uriPrivilege;
    }
}
