// Stand-in for an economy plug-in behind Vault, written for running YLHome without a game server:
// each player's balance in memory, starting at 0.
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.entity.Player;

public class MemoryEconomy implements Economy {

    private final Map<UUID, Double> balances = new HashMap<>();

    @Override
    public boolean has(Player player, double amount) {
        return balances.getOrDefault(player.getUniqueId(), 0.0) >= amount;
    }

    /** Refuses a withdrawal larger than the balance. */
    @Override
    public EconomyResponse withdrawPlayer(Player player, double amount) {
        if (!has(player, amount)) {
            return new EconomyResponse(false);
        }
        balances.merge(player.getUniqueId(), -amount, Double::sum);
        return new EconomyResponse(true);
    }

    @Override
    public EconomyResponse depositPlayer(Player player, double amount) {
        balances.merge(player.getUniqueId(), amount, Double::sum);
        return new EconomyResponse(true);
    }
}
